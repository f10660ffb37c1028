/*
 * Dismisses the tip dialog on every click, whatever view was tapped.
 */
package handlers

import android.view.View
import app.pay.TipDialog

/** The tip dialog's right button until showRightButton gives it a job: closes the dialog. */
class ButtonClickListener(private val kind: Int, private val dialog: TipDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
