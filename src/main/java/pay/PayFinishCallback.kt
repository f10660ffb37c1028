/*
 * Adapts a nullable one-argument finish callback to the pay flow's two-argument form. The wrapped
 * callback receives isFinish alone and is skipped when null; isSuccess only decides the permission
 * request.
 */
package pay

import android.content.Context

/**
 * 将 (Boolean) -> Unit 回调适配为 (isFinish, isSuccess)；两者都为 true 时请求通知权限。
 */
internal class PayFinishCallback(
    private val callback: ((Boolean) -> Unit)?,
    private val context: Context
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isFinish: Boolean, isSuccess: Boolean) {
        callback?.invoke(isFinish)
        // The wrapped callback always runs first. Permission is requested only when the pay page
        // finished with a success.
        if (isFinish && isSuccess) VipManager.requestNotificationPermission(context, true)
    }
}
