/*
 * Routes a view click to one of several screen handlers, chosen by actionType, and casts host to
 * the type that branch expects. Each ClickAction is built with a fixed type and host, so one
 * listener class serves toolbars, camera fragments, dialogs and payment screens. If host is not
 * the type that the given actionType expects, the click fails at the cast when it runs, not when
 * the listener is created.
 */
package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.camera.core.CameraSelector

import analytics.Analytics
import analytics.AnalyticsEvent

import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.telvotor.identify.main.ui.MainMenuFragment.PlantHelperListener
import com.ixrivia.pay.ui.AliPayActivity
import com.tools.pay.ui.SubInfoActivity

import dialog.HeightDialog

import app.classify.support.UserHeightSaveHandler

import permission.PermissionUtils

import popup.PayPopup

import pay.VipManager


/**
 * 按类型分发的点击事件处理
 */
class ClickAction(val actionType: Int, val host: Any?) : View.OnClickListener {

    /**
     * There are no branches for 1, 2 and 8, so they fall through to else and host must be a PayPopup.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                //处理 title 的关闭事件
                val toolbar = host as AIToolBar
                // A custom back callback takes precedence: when it is set, it receives the clicked
                // view and the default finish is skipped.
                val callback = toolbar.backClickListener
                if (callback != null) {
                    callback.invoke(view)
                    return
                }
                val context = toolbar.barContext
                // Only an Activity context is finished, so with any other context the click does
                // nothing.
                if (context is Activity) {
                    context.finish()
                }
            }

            3 -> {
                //处理用户身高数据获取事件
                val fragment = host as PictureRangingFragment
                val context = view.context
                // Without the permissions the click is ignored, with no dialog and no analytics
                // event; the check uses the view's context, while the dialog is built on the
                // fragment's context.
                if (PermissionUtils.hasPermissions(context)) {
                    val dialogContext = fragment.requireContext()
                    val dialog = HeightDialog(dialogContext)
                    // Saving in the dialog is handled by a UserHeightSaveHandler that holds the
                    // fragment.
                    dialog.onSaveListener = UserHeightSaveHandler(fragment)
                    dialog.show()
                    Analytics.report(AnalyticsEvent("btn", "user_height_btn_ck"),
                        "click", Analytics.AnalyticsTarget.ALL)
                }
            }

            4 -> {
                //切换镜头事件
                val fragment = host as PictureTakeFragment
                val param = PictureTakeFragment.sourceName(fragment.takeType)
                // The click is tracked before the camera-manager check, so it is recorded even
                // when the fragment has no manager and the branch returns.
                Analytics.track("click", "ck_rotate", param)
                val cameraManager = fragment.cameraManager ?: return
                // Front becomes back, and any other value, back included, becomes front.
                cameraManager.lensFacing =
                    if (cameraManager.lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK
                    else CameraSelector.LENS_FACING_FRONT
                // Rebinding applies the lens just chosen, and flash support is read only after
                // this rebind.
                cameraManager.bindCamera()
                // True when the lens now selected faces the front.
                val isFrontLens = cameraManager.lensFacing == CameraSelector.LENS_FACING_FRONT
                // A missing camera or missing camera info counts as having no flash.
                val hasFlash = cameraManager.camera?.cameraInfo?.hasFlashUnit() ?: false
                fragment.onLensSwitched(isFrontLens, hasFlash)
            }

            5 -> {
                //处理用户身高设置面板关闭事件
                val dialog = host as HeightDialog
                dialog.dismiss()
            }

            6 -> {
                //处理植物助手点击事件
                val fragment = host as MainMenuFragment
                val context = fragment.requireContext()
                // The action is passed to VipManager.checkVipThen under the key "plant_helper",
                // with a PlantHelperListener wrapping the fragment as its callback.
                VipManager.checkVipThen(context, "plant_helper",
                    PlantHelperListener(fragment))
            }

            7 -> {
                //处理跳转支付管理界面
                val activity = host as AliPayActivity
                val intent = Intent(activity, SubInfoActivity::class.java)
                if (activity !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startActivity(intent)
            }

            else -> {
                // 支付界面关闭事件
                val payPopup = host as PayPopup
                // The popup is dismissed before the optional onClose callback runs, and a null
                // onClose is skipped.
                payPopup.dismiss()
                payPopup.onClose?.invoke()
            }
        }
    }
}
