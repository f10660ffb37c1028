/*
 * Implements the (View) -> Unit function type, so it can be passed wherever a click lambda is
 * expected.
 */
package app.payment

import android.view.View
import com.tools.pay.ui.SubInfoActivity

/**
 * Closes SubInfoActivity whichever view was clicked.
 */
class FinishClickHandler(private val activity: SubInfoActivity) :
    (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
