package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View

import analytics.Analytics
import analytics.Analytics2
import analytics.AnalyticsEvent

import com.global.pay.ui.view.AIToolBar
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.telvotor.identify.main.ui.MainMenuFragment.PlantHelperListener
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import com.tools.pay.ui.SubInfoActivity

import dialog.HeightDialog

import app.classify.support.HiltPictureRangingFragment
import app.classify.support.UserHeightSaveHandler

import permission.PermissionUtils

import popup.PayPopup

import app.payment.ConfirmDialogHandler

import textfield.PasswordToggleDelegate

import pay.VipManager

import base.ConfirmDialogBuilder

/**
 * 按类型分发的点击事件处理
 */
class ClickAction(val actionType: Int, val host: Any?) : View.OnClickListener {

    /**
     * There is no branch for 1, so actionType 1 falls through to else and host must be a PayPopup.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                //处理 title 的关闭事件
                val toolbar = host as AIToolBar
                val callback = toolbar.onBackClick
                // A registered back callback replaces finishing the activity entirely.
                if (callback != null) {
                    callback.invoke(view)
                    return
                }
                val self = toolbar.hostContext
                if (self is Activity) {
                    self.finish()
                }
            }

            2 -> {
                //处理密码可视化切换事件
                val passwordDelegate = host as PasswordToggleDelegate
                val editText = passwordDelegate.editText
                if (editText != null) {
                    // The cursor position is captured before the transformation changes and
                    // restored afterwards. selectionEnd is -1 when there is no selection, which is
                    // why it is restored only when it is 0 or more.
                    val selection = editText.selectionEnd
                    val hidden = editText.transformationMethod is PasswordTransformationMethod
                    // When the text is hidden, removing the transformation shows plain text;
                    // otherwise masking is applied.
                    passwordDelegate.editText.transformationMethod = if (hidden)
                        null else PasswordTransformationMethod.getInstance()
                    if (selection >= 0) {
                        passwordDelegate.editText.setSelection(selection)
                    }
                    passwordDelegate.refreshIconState()
                }
            }

            3 -> {
                //处理用户身高数据获取事件
                val fragment = host as PictureRangingFragment
                val context = view.context
                // The dialog is shown and the click is reported only when the permission check
                // passes.
                if (PermissionUtils.checkPermission(context)) {
                    val dialogContext = fragment.requireContext()
                    val dialog = HeightDialog(dialogContext)
                    dialog.onSaveListener = UserHeightSaveHandler(fragment)
                    dialog.show()
                    Analytics2.report(AnalyticsEvent("btn", "user_height_btn_ck"),
                        "click", Analytics.AnalyticsTarget.ALL)
                }
            }

            4 -> {
                //切换镜头事件
                val fragment = host as PictureTakeFragment
                val param = PictureTakeFragment.sourceName(fragment.takeType)
                // The analytics event is sent before the null check, so a click is logged even
                // when there is no camera manager.
                Analytics.event("click", "ck_rotate", param)
                val cameraManager = fragment.cameraManager ?: return
                val listener = HiltPictureRangingFragment(fragment)
                // 0 becomes 1, and any other value becomes 0, including -1 (not yet chosen).
                cameraManager.lensFacing = if (cameraManager.lensFacing == 0) 1 else 0
                cameraManager.bindCamera()
                // 0 is the value DispatchTask assigns when the back lens is available.
                val open = cameraManager.lensFacing == 0
                // Flash support is read after rebinding, so it reflects the new lens; it is false
                // when no camera is bound.
                val light = cameraManager.camera?.cameraInfo()?.hasFlash() ?: false
                listener.invoke(open, light)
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

            8 -> {
                //VIP退订
                val activity = host as SubManagerActivity
                val builder = ConfirmDialogBuilder(activity)
                builder.setMessage(R.string.vip_sub_canceled_message)
                builder.setNegativeText(R.string.vip_let_me_think_again)
                builder.setPositiveText(R.string.vip_confirm_cancel)
                builder.onClickListener = ConfirmDialogHandler(activity)
                builder.show()
            }

            else -> {
                // 支付界面关闭事件
                val payPopup = host as PayPopup
                payPopup.dismiss()
                // The popup is dismissed before onClose runs, and onClose is skipped when it is
                // not set.
                val runnable = payPopup.onClose
                runnable?.invoke()
            }
        }
    }
}
