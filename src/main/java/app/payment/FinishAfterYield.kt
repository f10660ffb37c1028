/*
 * Yields once to other coroutines, then finishes the activity; a cancelled coroutine throws at
 * yield and skips finish.
 */
package app.payment

import com.ixrivia.pay.ui.AliPayActivity
import kotlinx.coroutines.yield

suspend fun finishAfterYield(
    activity: AliPayActivity
) {
    // The activity finishes only after yield returns.
    yield()
    activity.finish()
}
