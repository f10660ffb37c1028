/*
 * Routes a click by routeId. 0 treats the target as a PictureRangingFragment and requests
 * permissions when some are missing. Any other value treats it as a MainMenuFragment, tracks a
 * plant click and passes a plant callback to VipManager. Each branch casts the target, so routeId
 * must match its real type.
 */
package app.classify.support

import android.view.View
import analytics.Analytics
import base.ClickTarget
import app.callback.PermissionCameraCallback
import permission.PermissionHelper
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import permission.PermissionUtils
import pay.VipManager

class ClassifyClickListener(
    private val fragment: ClickTarget,
    private val routeId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (routeId) {
            0 -> {
                val host = fragment as PictureRangingFragment
                val ctx = host.getContext()
                // Ask for the missing permissions only when a context is attached.
                if (ctx != null && !PermissionUtils.hasPermissions(ctx)) {
                    // The whole PERMISSIONS list is requested, not only the entries that are
                    // missing.
                    PermissionHelper(host).resolvePermissions(PermissionUtils.PERMISSIONS.toList()).request(
                        PermissionCameraCallback(3, host, ctx)
                    )
                }
            }
            else -> {
                val host = fragment as MainMenuFragment
                Analytics.track("click", "classify_enter", "plant")
                // requireContext throws if the fragment is detached, unlike the null check in
                // route 0.
                VipManager.checkVipThen(host.requireContext(), "plant_classify", MainMenuFragment.PlantClassifyCallback(host))
            }
        }
    }
}
