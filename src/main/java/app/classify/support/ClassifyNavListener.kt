/*
 * Sets the classify activity's toolbar title each time the navigation controller reaches a new
 * destination. Destinations labelled ObjectClassifyFragment or MultiClassifyFragment get a fixed
 * title; any other destination takes its title from the type given at construction.
 */
package app.classify.support

import com.telvotor.identify.R
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.telvotor.identify.main.module.classify.ClassifyActivity

class ClassifyNavListener(val activity: ClassifyActivity, val type: Int?) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.label == "ObjectClassifyFragment") {
            activity.viewBinding.toolbar.setTitle(R.string.click_to_read)
        } else if (destination.label == "MultiClassifyFragment") {
            activity.viewBinding.toolbar.setTitle(R.string.func_object)
        } else {
            // Type 3, any value above 5, and null have no branch of their own, so they all get the
            // common object title.
            when {
                type == 0 -> activity.viewBinding.toolbar.setTitle(R.string.click_to_read)
                type == 1 -> activity.viewBinding.toolbar.setTitle(R.string.func_object)
                type == 2 -> activity.viewBinding.toolbar.setTitle(R.string.classify_plant)
                type == 4 -> activity.viewBinding.toolbar.setTitle(R.string.healthy_title)
                type == 5 -> activity.viewBinding.toolbar.setTitle(R.string.classify_birds)
                else -> activity.viewBinding.toolbar.setTitle(R.string.category_common_object)
            }
        }
    }
}
