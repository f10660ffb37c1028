package app.ui.actions2

import android.app.Dialog
import android.view.View
import app.pay.TipDialog
import dialog.CustomDialog

/**
 * Passes the click on to the target callback, then dismisses the dialog.
 */
class DialogClickListener(val target: Any?, val dialog: Dialog, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val t = target
        // Kind 0 needs a CustomDialog and a Boolean callback that always gets true; any other kind
        // needs a TipDialog and a click listener.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val tt = t as Function1<Boolean, Unit>?
                val dd = dialog as CustomDialog
                // A null target still dismisses the dialog.
                tt?.invoke(true)
                dd.dismiss()
            }
            else -> {
                val tt = t as View.OnClickListener?
                val dd = dialog as TipDialog
                tt?.onClick(v)
                dd.dismiss()
            }
        }
    }
}
