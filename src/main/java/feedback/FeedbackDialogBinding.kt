/*
 * Inflates feedback_dialog and finds the contact text and the button once, so callers use fields
 * instead of lookups. No parent is given at inflate, so the layout root's own layout params are
 * dropped.
 */
package feedback

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drasabex.lens.R

/** View binding of feedback_dialog (the feedback dialog's content). */
class FeedbackDialogBinding private constructor(val root: View) {
    val fmContact: TextView = root.findViewById(R.id.fm_contact)
    val fmButton: View = root.findViewById(R.id.fm_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FeedbackDialogBinding(inflater.inflate(R.layout.feedback_dialog, null, false))
    }
}
