package app.pay

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.tools.pay.R
import com.tools.pay.SubscribeInfoCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import model.Product
import okhttp3.Request

/**
 * context and payConfig must be assigned before any member uses them, or access throws
 * UninitializedPropertyAccessException.
 */
@SuppressLint("StaticFieldLeak")
object PayHelper {

  lateinit var context: Context
  lateinit var payConfig: PayConfig

  val statusFlow = PayDispatcher.userInfoState

  private var loadingDialog: LoadingDialog? = null

  /**
   * 0 means WeChat and 1 means Alipay. Any other type gets an empty name.
   */
  fun getPayAppName(pType: Int) = when (pType) {
    0 -> context.getString(R.string.pay_sdk_wx_app)
    1 -> context.getString(R.string.pay_sdk_alipay_app)
    else -> ""
  }

  /**
   * Suspends until SubscribeInfoCallback resumes the continuation.
   */
  suspend fun fetchSubscribeInfo() = suspendCancellableCoroutine {
    val request = Request.Builder()
        .url(ApiClient.baseUrl() + "/api/v1/user/subscribe/info")
        .get()
        .build()
    ApiClient.client().newCall(request).enqueue(SubscribeInfoCallback(it))
  }

  suspend fun unsubscribe() = suspendCancellableCoroutine {
    // The request posts an empty JSON body.
    val requestMap = mapOf<String, Any>()
    val request = Request.Builder()
        .url(ApiClient.baseUrl() + "/api/v1/sku/payment/unsubscribe")
        .post(requestMap.toJsonBody())
        .build()
    ApiClient.client().newCall(request).enqueue(ContinuationCallback(it, 0))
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
    // A caller-supplied callback replaces the default tip dialog.
    if (payFailed != null) payFailed(product, errCode, info)
    else TipDialog(activity).also {
      TipDialog.setContent(it, info)
      it.showSingleButton(activity.getString(R.string.ok))
    }.show()
  }

  fun showLoading(activity: FragmentActivity) {
    // A loading hook in uiBridge bypasses the built-in dialog entirely.
    payConfig.uiBridge?.showLoading?.let { it(activity); return}
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(activity)
    }
    loadingDialog?.show()
  }

  fun hideLoading(activity: FragmentActivity) {
    payConfig.uiBridge?.hideLoading?.let { it(activity); return }
    loadingDialog?.dismiss()
    // Cleared so the next showLoading builds the dialog for the current activity.
    loadingDialog = null
  }
}
