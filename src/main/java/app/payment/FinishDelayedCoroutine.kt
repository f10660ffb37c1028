package app.payment

import com.ixrivia.pay.ui.AliPayActivity
import kotlinx.coroutines.yield

suspend fun FinishDelayedCoroutine(
    activity: AliPayActivity
) {
    // The activity finishes only after yield returns.
    yield()
    activity.finish()
}
