package pay

import android.content.Context

/**
 * 将 (Boolean) -> Unit 回调适配为 (granted, isFromVipSuccess)；两者都为 true 时请求通知权限。
 */
internal class PermissionResultCallback(
    private val callback: ((Boolean) -> Unit)?,
    private val context: Context
) : (Boolean, Boolean) -> Unit {
    override fun invoke(granted: Boolean, isFromVipSuccess: Boolean) {
        callback?.invoke(granted)
        // The wrapped callback always runs first. Permission is requested only when access was
        // granted after a VIP success.
        if (granted && isFromVipSuccess) VipManager.requestNotificationPermission(context, true)
    }
}
