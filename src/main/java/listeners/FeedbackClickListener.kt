/*
 * Uses one listener class for several dialog clicks, branching on kind. A click of any kind other
 * than 2 does nothing.
 */
package listeners

import android.app.Activity
import android.view.View
import dialogs.FeedbackDialog

/** Clicks in the feedback dialog; kind 2 is its button, which closes it. */
class FeedbackClickListener(
    private val kind: Int,
    private val activity: Activity,
    private val dialog: FeedbackDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> dialog.dismiss()
        }
    }
}
