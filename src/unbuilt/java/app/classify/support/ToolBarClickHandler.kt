package app.classify.support

import android.view.View
import com.telvotor.identify.base.ui.AIToolBar

class ToolBarClickHandler(private val toolBar: AIToolBar) : (View) -> Unit {
    /**
     * The clicked view is ignored; only the toolbar passed in is used.
     */
    override fun invoke(view: View) {
        u1.h0_2.a(toolBar).k()
    }
}
