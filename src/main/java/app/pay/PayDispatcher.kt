/*
 * Starts a payment through WeChat or Alipay and suspends until a result code arrives, and loads
 * the current user's info from the API. callPay picks the channel, creates a fresh payResultFlow,
 * hands the request to the payment app, then collects that flow on the activity's lifecycle scope
 * until the first value arrives. The value emitted into payResultFlow decides what callPay
 * returns. Only the Alipay order-string path and a failed sign-page launch emit from inside this
 * object; the other paths wait for other code to emit into the public flow. fetchUserInfo mirrors
 * the fetched user into userInfoState and PayPrefs.isVipPref.
 */
package app.pay

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tools.pay.UserInfoCallback
import d8.PayRequest
import model.ProductInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Request

internal object PayDispatcher {
    /**
     * Created on the first WeChat payment with that request's appId and then reused, so later
     * requests keep the first registration.
     */
    private var wxApi: IWXAPI? = null

    private val scope = MainScope()
    /**
     * Holds the last result of fetchUserInfo and is null after a fetch that yields no user.
     */
    val userInfoState = MutableStateFlow<ProductInfo?>(null)
    /**
     * Replaced with a new flow at the start of each payment and set to null by callPay's collector
     * after it reads the first value.
     */
    var payResultFlow: MutableSharedFlow<Int>? = null
    suspend fun fetchUserInfo(): ProductInfo? {
        val url = "${ApiClient.baseUrl()}/api/v1/user/info"
        val request = Request.Builder().url(url).get().build()
        // Suspends until UserInfoCallback resumes the continuation with a ProductInfo or null.
        val userInfo = suspendCancellableCoroutine<ProductInfo?> { continuation ->
            ApiClient.client().newCall(request).enqueue(UserInfoCallback(continuation))
        }
        // A non-null result stores the user and its VIP flag, while null clears both, so an
        // earlier VIP status is not kept.
        userInfo?.let {
            userInfoState.value = it
            PayPrefs.isVipPref = it.isVip()
        } ?: run {
            userInfoState.value = null
            PayPrefs.isVipPref = false
        }
        return userInfo
    }

    /**
     * Returns -10 when the chosen app is missing, -1 for an unknown channel, and otherwise the
     * first code emitted into payResultFlow; channel 0 goes to WeChat and 1 to Alipay.
     */
    suspend fun callPay(activity: FragmentActivity, payReq: PayRequest, payChannel: Int): Int {
        Logger.log("callPay payChannel $payChannel")
        when (payChannel) {
            0 -> {
                if (wxApi == null) {
                    val appId = payReq.appId
                    wxApi = WXAPIFactory.createWXAPI(PayHelper.context, appId, false)
                    wxApi!!.registerApp(appId)
                }
                // Checked after registration, so a missing WeChat app returns -10 before any flow
                // is created.
                if (wxApi?.isWXAppInstalled != true) {
                    return -10
                }
                Logger.log("callPay payByWx")
                // replay = 1 keeps a result emitted before the collector below starts, so an early
                // callback is not lost.
                payResultFlow = MutableSharedFlow<Int>(
                    replay = 1,
                    extraBufferCapacity = 1,
                    onBufferOverflow = BufferOverflow.DROP_OLDEST
                )
                val request = PayReq()
                request.appId = payReq.appId
                request.partnerId = payReq.partnerId
                request.prepayId = payReq.prepayId
                request.packageValue = payReq.packageValue
                request.nonceStr = payReq.nonceStr
                request.timeStamp = payReq.timeStamp
                request.sign = payReq.sign
                // sendReq only opens WeChat and this branch emits nothing, so callPay stays
                // suspended until other code emits into payResultFlow.
                wxApi?.sendReq(request)
            }

            1 -> {
                val signParams = payReq.aliPayParams()
                // Params that are a full gateway URL go to the Alipay app's signing page, and
                // anything else is passed to PayTask as an order string.
                if (signParams.startsWith("https://openapi.alipay.com/gateway.do?")) {
                    var pkgInfo: PackageInfo? = null
                    try {
                        // getPackageInfo throws NameNotFoundException when Alipay is absent, which
                        // leaves pkgInfo null and returns -10.
                        pkgInfo = PayHelper.context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    if (pkgInfo == null) {
                        return -10
                    }
                    val orderId = payReq.payOrderId
                    payResultFlow = MutableSharedFlow<Int>(
                        replay = 1,
                        extraBufferCapacity = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST
                    )
                    try {
                        // 直接调用周期性代扣签约页面
                        val uri = Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${signParams.removePrefix("https://openapi.alipay.com/gateway.do?")}")
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        activity.lifecycleScope.launch {
                            PayHelper.openAliCyclePaySignPage(activity, orderId)
                        }
                    } catch (e: Exception) {
                        // If the activity cannot be started, -1 is emitted and replayed to the
                        // collector, so callPay returns -1 instead of waiting.
                        payResultFlow?.tryEmit(-1)
                    }
                } else {
                    Logger.log("callPay payByAli")
                    payResultFlow = MutableSharedFlow<Int>(
                        replay = 1,
                        extraBufferCapacity = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST
                    )
                    activity.lifecycleScope.launch {
                        val task = PayTask(activity)
                        // payV2 blocks until the payment UI returns, so it runs off the main thread.
                        val result = withContext(Dispatchers.IO) { task.payV2(signParams, true) }
                        // Stays UNKNOWN when resultStatus is missing or empty; for example "6002"
                        // maps to CANCELLED and "1234" falls through to FAILED.
                        var payCode = PayResult.UNKNOWN
                        if (!TextUtils.isEmpty(result["resultStatus"])) {
                            when (result["resultStatus"]) {
                                "9000" -> {
                                    payCode = PayResult.OK
                                }
                                "6001", "6002" -> {
                                    payCode = PayResult.CANCELLED
                                }
                                "6004" -> {
                                    payCode = PayResult.ALI_CHECKING
                                }
                                "8000" -> {
                                    payCode = PayResult.ALI_WAITING
                                }
                                else -> {
                                    payCode = PayResult.FAILED
                                }
                            }
                        }
                        // This coroutine may finish before or after the collector starts, and the
                        // replay slot delivers the code in either order.
                        payResultFlow?.emit(payCode)
                    }
                }
            }

            else -> {
                Logger.log("callPay payChannel not found")
                return -1
            }
        }
        // Stays -1 when no flow exists here or no value is collected.
        var payResult = -1
        Logger.log("callPay payResultFlow $payResultFlow")
        if (payResultFlow != null) {
            Logger.log("callPay waiting")
            val payResultJob = activity.lifecycleScope.launch {
                // Takes the first value, clears the flow for the next payment, and cancels the
                // launched coroutine so that join returns.
                payResultFlow?.collectLatest {
                    Logger.log("callPay payResult collect $it")
                    payResult = it
                    payResultFlow = null
                    this.cancel()
                }

            }
            // Suspends callPay until a value arrives or the activity's lifecycle scope is
            // cancelled, in which case payResult is still -1.
            payResultJob.join()
        } else {
            Logger.log("callPay return payResult")
        }
        return payResult
    }
}
