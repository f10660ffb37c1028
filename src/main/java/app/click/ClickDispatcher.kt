/*
 * Routes one click to one of four handlers chosen by the integer action, casting the stored target
 * to the type that handler expects. An action paired with a target of another type throws
 * ClassCastException on click. Action 0 sends an analytics event and then runs a VIP check. Action
 * 1 opens a picker popup. Action 2 dismisses a tip dialog. Any other value starts subscription
 * cancellation.
 */
package app.click

import android.view.View
import analytics.Analytics
import androidx.lifecycle.lifecycleScope
import app.pay.cancelSubscription
import app.pay.TipDialog
import com.telvotor.identify.main.ui.MainMenuFragment
import com.telvotor.identify.picker.MediaPickerActivity
import com.tools.pay.ui.SubInfoActivity
import kotlinx.coroutines.launch
import pay.VipManager

class ClickDispatcher(val targetObj: View.OnCreateContextMenuListener, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = targetObj as MainMenuFragment
                Analytics.track("click", "classify_enter", "fruit")
                val context = fragment.requireContext()
                VipManager.checkVipThen(context, "fruit_classify", MainMenuFragment.FruitClassifyCallback(fragment))
            }
            1 -> {
                val activity = targetObj as MediaPickerActivity
                if (!activity.popupWindow.isShowing) {
                    val count = activity.popupAdapter.count
                    // Show at most five rows
                    val rows = if (count >= 5) 5 else count
                    // With 8 adapter items and an item height of 40, rows is 5 and the popup is
                    // 200 tall; with 3 items it is 120.
                    activity.popupWindow.height = rows * activity.popupItemHeight
                    activity.popupWindow.show()
                }
            }
            2 -> (targetObj as TipDialog).dismiss()
            else -> {
                val activity = targetObj as SubInfoActivity
                // lifecycleScope ties the cancellation coroutine to the activity, so it is
                // cancelled if the activity is destroyed.
                activity.lifecycleScope.launch { cancelSubscription(activity) }
            }
        }
    }
}
