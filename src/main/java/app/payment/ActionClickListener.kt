/*
 * Handles the pay page's buttons. Action 0 starts payment, but first asks for confirmation through
 * a bottom PayPopup while the confirm check is not yet selected; any other action closes the
 * activity. Confirming in the popup selects the check before calling startPay, so later clicks pay
 * directly.
 */
package app.payment

import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import com.ixrivia.pay.ui.AliPayActivity
import popup.PayPopup

class ActionClickListener(private val activity: AliPayActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (!activity.binding.payConfirmCheck.isSelected) {
                    // 打开对话框
                    val popup = PayPopup(
                        activity,
                        activity.selectedProduct,
                        confirm = {
                            activity.binding.payConfirmCheck.isSelected = true
                            // 开始支付
                            activity.startPay()
                        }
                    )
                    val anchorView = activity.binding.root
                    val popupActivity = popup.activity
                    // 弹出时调暗背景
                    val lp = popupActivity.window.attributes
                    // Lowering the window alpha to 0.3 dims the page behind the popup.
                    lp.alpha = 0.3f
                    popupActivity.window.attributes = lp
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // From API 22 the popup is laid out within the decor, so a plain bottom
                        // gravity keeps it clear of the navigation bar.
                        popup.setAttachedInDecor(true)
                        popup.showAtLocation(anchorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                    } else {
                        // 按可见区域底部偏移
                        val r = Rect()
                        popupActivity.window.decorView.getWindowVisibleDisplayFrame(r)
                        // y is how far the decor extends below the visible frame: for example, a
                        // height of 1920 with a visible bottom of 1776 lifts the popup by 144 px.
                        val y = popupActivity.window.decorView.height - r.bottom
                        popup.showAtLocation(anchorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, y)
                    }
                } else {
                    // 开始支付
                    activity.startPay()
                }
            }

            else -> {
                // 关闭活动
                activity.finish()
            }
        }
    }
}
