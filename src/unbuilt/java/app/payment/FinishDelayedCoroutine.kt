package app.payment

import app.download.AppUtils
import com.ixrivia.pay.ui.AliPayActivity

suspend fun FinishDelayedCoroutine(
    activity: AliPayActivity
) {
    // The activity finishes only after yieldCoroutine returns.
    AppUtils.yieldCoroutine()
    activity.finish()
}
