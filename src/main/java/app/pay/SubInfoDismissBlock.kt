/*
 * When invoked with a scope, suspends until PayDispatcher.fetchUserInfo returns; the scope itself
 * is not used.
 */
package app.pay

import com.tools.pay.ui.SubInfoActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once a cancel result dialog on SubInfoActivity is dismissed: asks the backend for the user
 * info again, so the page's header shows the new state.
 */
class SubInfoDismissBlock(val activity: SubInfoActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PayDispatcher.fetchUserInfo()
    }
}
