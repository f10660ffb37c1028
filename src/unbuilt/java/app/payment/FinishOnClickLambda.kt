package app.payment

import android.view.View
import com.ixrivia.pay.ui.SubManagerActivity

/**
 * Closes SubManagerActivity whichever view was clicked.
 */
class FinishOnClickLambda(private val activity: SubManagerActivity) :
    (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
