/*
 * Navigates up using the NavController found from the toolbar view; the clicked view is ignored.
 */
package app.classify.support

import android.view.View
import androidx.navigation.Navigation
import com.telvotor.identify.base.ui.AIToolBar

class ToolBarClickHandler(private val toolBar: AIToolBar) : (View) -> Unit {
    override fun invoke(view: View) {
        Navigation.findNavController(toolBar).navigateUp()
    }
}
