/*
 * Wraps a plain Dialog whose entire content is a FrameLayout, created and set in the constructor,
 * which callers then fill with their own views.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.FrameLayout

/** The feedback dialog; its content is added to [container]. */
class FeedbackDialog(activity: Activity) : Dialog(activity) {
    val container: ViewGroup? = FrameLayout(activity)

    init {
        setContentView(container!!)
    }
}
