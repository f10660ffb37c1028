/*
 * Cancels the subscription from SubInfoActivity. It shows loading, suspends on unsubscribe, hides
 * loading, then builds and shows one of three tip dialogs. Success and the in-progress status each
 * get a single OK button and a SubInfoDismissListener. Any other failure gets a right button with
 * CancelAlipayListener instead.
 */
package app.pay

import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity

internal suspend fun cancelSubscription(activity: SubInfoActivity) {
    PayHelper.showLoading(activity)
    val response = PayHelper.unsubscribe()
    // Loading is hidden before the response is inspected, so no dialog is shown over the spinner.
    PayHelper.hideLoading(activity)
    // A missing response or status counts as failure.
    val isSuccess = response?.status?.isSuccess() == true
    val tipDialog: TipDialog = if (isSuccess) {
        TipDialog(activity).apply {
            setContent(activity.getString(R.string.pay_sdk_cancel_sub_suc))
            showSingleButton(activity.getString(R.string.ok))
            setOnDismissListener(SubInfoDismissListener(activity))
        }
    } else {
        // Status code H4041 gets the in-progress message. Every other failure, including a null
        // response, falls through to the fail dialog with the button that opens Alipay.
        if (response?.status?.message() == "H4041") {
            TipDialog(activity).apply {
                setContent(activity.getString(R.string.pay_sdk_cancel_sub_doing))
                showSingleButton(activity.getString(R.string.ok))
                setOnDismissListener(SubInfoDismissListener(activity))
            }
        } else {
            // This dialog sets no dismiss listener, so closing it does not run
            // SubInfoDismissListener.
            TipDialog(activity).apply {
                setContent(activity.getString(R.string.pay_sdk_cancel_sub_fail))
                showRightButton(activity.getString(R.string.pay_sdk_open_alipay), CancelAlipayListener())
            }
        }
    }
    // Exactly one dialog is shown per call.
    tipDialog.show()
}
