/*
 * Dispatches a click on id to one of four actions, each casting the untyped target to the type its
 * branch expects. 0 switches a PictureRangingFragment into landing mode, 1 tracks and gates dishes
 * classification through VipManager, 2 finishes a MessageDetailActivity, and any other id finishes
 * an AliPayActivity. A mismatched target throws ClassCastException.
 */
package app.classify.support

import android.view.View
import analytics.Analytics
import analytics.AnalyticsEvent
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.ixrivia.pay.push.MessageDetailActivity
import com.ixrivia.pay.ui.AliPayActivity
import permission.PermissionUtils
import pay.VipManager

class MultiClickListener(
    private val id: Int,
    private val fragment: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> {
                val host = fragment as PictureRangingFragment
                val ctx = v.context
                // Without the permissions the click does nothing; the landing flag, step reset,
                // restyle and page-show report all happen only after this check passes.
                if (PermissionUtils.hasPermissions(ctx)) {
                    host.hasLandingPage = true
                    // Landing mode starts again from the first ranging step.
                    host.menuItem = 0
                    host.applyLandingStyle()
                    Analytics.report(
                        AnalyticsEvent("page", "range_landing_page"),
                        "show",
                        Analytics.AnalyticsTarget.ALL
                    )
                }
            }
            1 -> {
                val host = fragment as MainMenuFragment
                Analytics.track("click", "classify_enter", "dishes")
                VipManager.checkVipThen(host.requireContext(), "dishes_classify", MainMenuFragment.DishesClassifyCallback(host))
            }
            2 -> {
                val host = fragment as MessageDetailActivity
                host.finish()
            }
            else -> (fragment as AliPayActivity).finish()
        }
    }
}
