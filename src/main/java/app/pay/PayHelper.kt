/*
 * Singleton running purchase and subscription calls against the pay backend, with loading and
 * error UI around them. context and payConfig must be assigned first, or lateinit access throws.
 * Each backend call enqueues an OkHttp request inside suspendCancellableCoroutine and lets the
 * enqueued callback resume the caller. Payment outcomes are judged by the backend's user info
 * after the pay app returns.
 */
package app.pay

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tools.pay.PayRequestCallback
import com.tools.pay.R
import com.tools.pay.SubscribeInfoCallback
import d8.PayRequest
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import model.ApiResponse
import model.Product
import model.ProductDetail
import okhttp3.Request

@SuppressLint("StaticFieldLeak")
object PayHelper {

  lateinit var context: Context
  lateinit var payConfig: PayConfig

  val statusFlow = PayDispatcher.userInfoState

  private var loadingDialog: LoadingDialog? = null

  /**
   * Maps pay type 0 and 1 to the pay_sdk_wx_app and pay_sdk_alipay_app strings; any other type
   * gets an empty name.
   */
  fun getPayAppName(pType: Int) = when (pType) {
    0 -> context.getString(R.string.pay_sdk_wx_app)
    1 -> context.getString(R.string.pay_sdk_alipay_app)
    else -> ""
  }

  suspend fun fetchSubscribeInfo() = suspendCancellableCoroutine<ProductDetail?> {
    val request = Request.Builder()
        .url(ApiClient.baseUrl() + "/api/v1/user/subscribe/info")
        .get()
        .build()
    ApiClient.client().newCall(request).enqueue(SubscribeInfoCallback(it))
  }

  /**
   * The continuation is typed Any? and the result is cast to ApiResponse? afterwards, so a
   * non-null value of another type throws ClassCastException.
   */
  suspend fun unsubscribe() = suspendCancellableCoroutine<Any?> {
    val requestMap = mapOf<String, Any>()
    val request = Request.Builder()
        .url(ApiClient.baseUrl() + "/api/v1/sku/payment/unsubscribe")
        .post(requestMap.toJsonBody())
        .build()
    ApiClient.client().newCall(request).enqueue(ContinuationCallback(it, 0))
  } as ApiResponse?

  /**
   * Creates the order for the product on the pay backend and pays it through Alipay. Whatever the
   * pay app answers, the backend's user info, asked afterwards, decides success.
   */
  fun pay(
    activity: FragmentActivity,
    product: Product,
    onPurchaseSuccess: (String) -> Unit,
    onPurchaseError: (String, Int, String) -> Unit
  ) {
    activity.lifecycleScope.launch {
      showLoading(activity)
      val payReq = createOrder(product)
      hideLoading(activity)
      // A null order request means creation failed, so the caller gets FAILED without any pay app
      // being opened.
      if (payReq == null) {
        onPurchaseError(product.id, PayResult.FAILED, activity.getString(R.string.pay_sdk_pay_fail))
        return@launch
      }
      val payResult = PayDispatcher.callPay(activity, payReq, 1)
      Logger.log("pay payResult $payResult")
      // The VIP check wins over payResult: e.g. a CANCELLED result still reports success if the
      // backend already shows VIP, and a null user info counts as not paid.
      if (PayDispatcher.fetchUserInfo()?.isVip() == true) {
        onPurchaseSuccess(product.id)
      } else {
        val message = if (payResult == PayResult.CANCELLED) R.string.pay_sdk_pay_cancel else R.string.pay_sdk_pay_fail
        onPurchaseError(product.id, payResult, activity.getString(message))
      }
    }
  }

  private suspend fun createOrder(product: Product) = suspendCancellableCoroutine<PayRequest?> {
    val request = Request.Builder()
        .url(ApiClient.baseUrl() + "/api/v1/sku/payment/create")
        .post(mapOf("skuId" to product.id, "payType" to 1).toJsonBody())
        .build()
    ApiClient.client().newCall(request).enqueue(PayRequestCallback(it))
  }

  /**
   * Waits until the user comes back from Alipay's signing page, then asks the backend whether the
   * order was paid and hands the answer to the waiting callPay.
   */
  suspend fun openAliCyclePaySignPage(activity: FragmentActivity, orderId: String?) {
    Logger.log("openAliCyclePaySignPage $orderId")
    suspendCancellableCoroutine<Unit> { cont ->
      activity.lifecycle.addObserver(object : LifecycleEventObserver {
        // Set on the first pause, so only a resume that follows leaving the activity counts as
        // coming back.
        var left = false
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
          if (event == Lifecycle.Event.ON_PAUSE) left = true
          if (event == Lifecycle.Event.ON_RESUME && left) {
            // The observer removes itself before resuming, so later resumes do not resume the
            // finished continuation again.
            source.lifecycle.removeObserver(this)
            cont.resume(Unit)
          }
        }
      })
    }
    val paid = PayDispatcher.fetchUserInfo()?.isVip() == true
    PayDispatcher.payResultFlow?.emit(if (paid) PayResult.OK else PayResult.CANCELLED)
  }

  fun onPayFailed(
    activity: FragmentActivity,
    product: Product?,
    info: String,
    errCode: Int,
    payFailed: ((Product?, Int, String) -> Unit)?
  ) {
    Logger.log("pay onPayFailed $errCode")
    hideLoading(activity)
    // A given payFailed callback replaces the default dialog, which shows the info text with a
    // single OK button.
    if (payFailed != null) payFailed(product, errCode, info)
    else TipDialog(activity).also {
      TipDialog.setContent(it, info)
      it.showSingleButton(activity.getString(R.string.ok))
    }.show()
  }

  fun showLoading(activity: FragmentActivity) {
    // A host-supplied showLoading replaces the built-in dialog entirely and returns early.
    payConfig.uiBridge?.showLoading?.let { it(activity); return}
    // Reused until hideLoading, even if a later call passes another activity.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(activity)
    }
    loadingDialog?.show()
  }

  fun hideLoading(activity: FragmentActivity) {
    payConfig.uiBridge?.hideLoading?.let { it(activity); return }
    loadingDialog?.dismiss()
    // Cleared so the next showLoading builds a dialog for its own activity.
    loadingDialog = null
  }
}
