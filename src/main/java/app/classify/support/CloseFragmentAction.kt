/*
 * Invoking it finishes the fragment's activity and ignores the view; when detached,
 * requireActivity's exception is caught and nothing happens.
 */
package app.classify.support

import android.view.View
import com.telvotor.identify.main.module.classify.PictureRangingFragment

class CloseFragmentAction(
    private val fragment: PictureRangingFragment
) : (View) -> Unit {
    override fun invoke(target: View) {
        try {
            fragment.requireActivity().finish()
        } catch (ex: Exception) {
        }
    }
}
