/*
 * Serves as the pay module's entry point for membership state, catalogue requests and price text.
 * Host code sets the hook properties, such as onTrackEvent and payConfig, and classes like
 * RenewPushHandler call them when they are set. fetchVipInfo saves user info as JSON under
 * "k_u_if" in the "pay_conf" preferences, and isVip reads that same entry. The network calls
 * suspend until their OkHttp callbacks resume them.
 */
package pay

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import base.BaseActivity
import base.ConfirmDialogBuilder
import com.google.gson.Gson
import com.tools.pay.SkuConfigCallback
import com.ixrivia.pay.R
import com.ixrivia.pay.push.NotificationPermissionActivity
import com.ixrivia.pay.ui.AliPayActivity
import common.AppGlobals
import app.pay.ApiClient
import app.pay.ContinuationCallback
import app.pay.PayDispatcher
import app.pay.PayPrefs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import model.Product
import model.ProductInfo
import support.DialogConfirmListener

/**
 * 会员状态与支付统一入口。
 */
object VipManager {

    /**
     * Callers use ?.invoke, so while this is null, events are skipped.
     */
    var onTrackEvent: ((action: String, category: String, name: String, target: Int) -> Unit)? =
        null

    var onUserAgreementClick: (() -> Unit)? = null

    var onPrivacyClick: (() -> Unit)? = null

    var onRenewClick: (() -> Unit)? = null

    var payConfig: PayConfig? = null

    var onPermissionGranted: (() -> Unit)? = null

    var vipListener: VipListener? = null

    /** 是否满足会员条件：本地缓存的用户信息为会员且未过期；无本地信息时取内存状态，再退回偏好设置。*/
    fun isVip(): Boolean {
        // Any exception here, including a null AppGlobals.app or malformed JSON, turns into null
        // and sends the check to the fallbacks below.
        val info = try {
            val gson = Gson()
            val applicationContext = AppGlobals.app!!.applicationContext
            // The "pay_conf" preferences are created lazily and stored in AppGlobals.sp, so later
            // calls reuse them.
            var prefs = AppGlobals.sp
            if (prefs == null) {
                prefs = applicationContext.getSharedPreferences("pay_conf", Context.MODE_PRIVATE)
                AppGlobals.sp = prefs
            }
            gson.fromJson(
                prefs.getString("k_u_if", ""),
                ProductInfo::class.java,
            )
        } catch (_: Exception) {
            null
        }
        return if (info != null)
            // A cached member whose expiry time has passed counts as not a member, even if isVip
            // is still true.
            info.isVip && info.expireTimeMillis - System.currentTimeMillis() > 0
        else
            PayDispatcher.userInfoState.value?.isVip
                ?: PayPrefs.isVipPref
    }

    /**
     * 通知未开启时请求通知权限。
     * @param isFromVipSuccess 是否从 VIP 支付成功流程进入。
     *   - true：跳转 NotificationPermissionActivity。
     *   - false：弹出确认对话框。
     */
    fun requestNotificationPermission(context: Context, isFromVipSuccess: Boolean) {
        // Both branches act only while notifications are disabled, so calling this when they are
        // enabled does nothing.
        if (isFromVipSuccess) {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                val intent =
                    Intent(
                        context,
                        NotificationPermissionActivity::class.java
                    )
                context.startActivity(intent)
            }
        } else {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                val dialog = ConfirmDialogBuilder(context).apply {
                    setMessage(R.string.vip_notification_permission_desc)
                    setNegativeText(R.string.vip_cancel)
                    setPositiveText(R.string.vip_open)
                    onClickListener =
                        DialogConfirmListener(context)
                }
                dialog.show()
            }
        }
    }

    /**
     * 请求 /api/v1/sku/config 获取商品配置。
     */
    suspend fun fetchSkuConfig(): Any? {
        val url =
            ApiClient.baseUrl() + "/api/v1/sku/config"
        // The coroutine stays suspended until SkuConfigCallback resumes cont with the result.
        return suspendCancellableCoroutine<Any?> { cont ->
            val request = okhttp3.Request.Builder().url(url).get().build()
            ApiClient.client().newCall(request)
                .enqueue(
                    SkuConfigCallback(cont)
                )
        }
    }

    /**
     * 获取商品列表。请求 /api/v1/sku/skuAll，解析为 List<[Product]>，仅返回 status 为 1 的商品。
     */
    suspend fun fetchSkuList(): List<Product>? {
        val url =
            ApiClient.baseUrl() + "/api/v1/sku/skuAll"
        return suspendCancellableCoroutine<List<Product>?> { cont ->
            val request = okhttp3.Request.Builder().url(url).get().build()
            ApiClient.client().newCall(request).enqueue(
                ContinuationCallback(
                    cont as CancellableContinuation<Any?>,
                    1
                )
            )
        }?.filter { it.status == 1 }
    }

    /**
     * 获取会员信息。成功时持久化到本地并返回最新 [ProductInfo]，失败时返回本地缓存。
     */
    suspend fun fetchVipInfo(): ProductInfo? {
        val info = PayDispatcher.fetchUserInfo()
        return if (info != null) {
            // 持久化到 SP
            val applicationContext = AppGlobals.app!!.applicationContext
            var prefs = AppGlobals.sp
            if (prefs == null) {
                prefs = applicationContext.getSharedPreferences("pay_conf", Context.MODE_PRIVATE)
                AppGlobals.sp = prefs
            }
            // This write is what lets the next isVip call see the new membership state and expiry.
            prefs.edit().putString(
                "k_u_if",
                Gson().toJson(info)
            ).apply()
            info
        } else if (AppGlobals.loadUserInfo() != null) AppGlobals.loadUserInfo() else null
    }

    /**
     * 将商品价格（价格单位：分）转换为带人民币符号的元文案，直接用于页面展示。
     */
    fun Product.formatPriceYuan(): String {
        // Whole-yuan prices drop decimals: 2300 gives ￥23. 2350 is a multiple of 10, so it uses
        // one decimal and gives ￥23.5. 2399 uses two decimals and gives ￥23.99.
        return if (price % 100L == 0L)
            "￥" + (price / 100L)
        else {
            val pattern = "%.${if (price % 10 == 0L) 1 else 2}f"
            "￥${String.format(pattern, price / 100.0F,)}"
        }
    }

    /**
     * 将商品原始价格（价格单位：分）转换为带人民币符号的元文案。
     */
    fun Product.formatOriginalPriceYuan(): String {
        // Follows the same rules as formatPriceYuan, applied to originalPrice; for example, 4990
        // gives ￥49.9.
        return if (originalPrice % 100L == 0L)
            "￥" + (originalPrice / 100L)
        else {
            val pattern = "%.${if (originalPrice % 10 == 0L) 1 else 2}f"
            "￥${String.format(pattern, originalPrice / 100.0F,)}"
        }
    }

    /**
     * 将商品价格转换为展示文案，价格和单位合并：
     * 周期订阅：`￥23/月`（或年/日）；其他情况：空字符串。
     */
    fun Product.formatPriceWithCycle(context: Context): String {
        // Only products with type 2 and payMode 1 get text. For example, price 2300 with unitType
        // 2 gives ￥23/ followed by the month unit string.
        return if (type == 2 && payMode == 1) {
            "${formatPriceYuan()}/${cycleUnitName(context)}"
        } else ""
    }

    /** 返回计费周期单位文案（年/3个月/月/日/永久/周）；未知时返回空字符串。 */
    fun Product.cycleUnitName(context: Context): String {
        return when (unitType) {
            0 -> context.getString(R.string.vip_sub_unit_year)
            // The months string takes "3" as its format argument.
            1 -> context.getString(R.string.vip_sub_unit_months, "3")
            2 -> context.getString(R.string.vip_sub_unit_month)
            3 -> context.getString(R.string.vip_sub_unit_day)
            4 -> context.getString(R.string.vip_sub_unit_forever)
            5 -> context.getString(R.string.vip_sub_unit_week_one)
            else -> ""
        }
    }

    /** 根据 ProductInfo 生成会员到期/状态文案，供个人中心与提醒弹窗统一展示。 */
    fun ProductInfo.expireText(context: BaseActivity, isEditNextVipInfo: Boolean): String {
        return if (isVip) {
            // When isEditNextVipInfo is true, a member gets the forever text even if the
            // membership is not permanent.
            if (isForever || isEditNextVipInfo)
                context.getString(R.string.vip_forever_vip)
            else context.getString(R.string.vip_finish_time, expireTime)
        } else context.getString(R.string.vip_not_vip)
    }

    /** 检查 VIP，非 VIP 跳转支付页。 */
    fun checkVipThen(context: Context, source: String, onResult: ((Boolean) -> Unit)? = null) {
        if (isVip()) {
            onResult?.invoke(true)
        } else {
            // The reported result comes from a new isVip() check after the pay screen closes, not
            // from isSuccess.
            AliPayActivity.Launcher.start(context, source) { isFinish, isSuccess ->
                onResult?.invoke(isVip())
                // Only a finished and successful payment leads to the notification permission
                // screen.
                if (isFinish && isSuccess)
                    requestNotificationPermission(context, true)
            }
        }
    }
}
