/*
 * With kind 0 the target is treated as a (Boolean) -> Unit callback and the dialog as a
 * CustomDialog, and the callback is passed true. With any other kind they are treated as a click
 * listener and a TipDialog. A null target skips the callback, but the dialog is still dismissed.
 */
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
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as Function1<Boolean, Unit>?
                val customDialog = dialog as CustomDialog
                callback?.invoke(true)
                customDialog.dismiss()
            }
            else -> {
                val listener = target as View.OnClickListener?
                val tipDialog = dialog as TipDialog
                listener?.onClick(v)
                tipDialog.dismiss()
            }
        }
    }
}
