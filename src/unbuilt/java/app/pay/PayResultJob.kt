/*
 * Runs an Alipay payment for the given order string, logs the outcome as an analytics event and
 * publishes a status code to PayDispatcher.payResultFlow. run calls the blocking PayTask on the IO
 * dispatcher first, then emits on Main; both steps share statusRef, which the reporter sets and
 * the emitter reads.
 */
package app.pay

import analytics.Analytics
import analytics.AnalyticsRules
import analytics.EventLogger
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.EnumUtils

class PayResultJob(
  private val activity: FragmentActivity,
  private val orderInfo: String
) {

  private var statusRef: String = ""

  // 对外统一入口
  suspend fun run() {
    // Reset so a failure before the status is read emits -1 rather than a previous run's status.
    statusRef = ""
    withContext(Dispatchers.IO) {
      AliPayResultReporter().report()
    }
    withContext(Dispatchers.Main) {
      PayStatusEmitter().emit()
    }
  }

  inner class AliPayResultReporter {
    fun report() {
      try {
        val result = PayTask(activity).payV2(orderInfo, true)
        Logger.log("aliPay result $result")
        // A missing resultStatus leaves an empty status, which takes the fail branch.
        statusRef = result["resultStatus"] ?: ""
        val eventKey: String
        var params: HashMap<String, Any>? = null

        when (statusRef) {
          "9000" -> {
            eventKey = "pay_ali_suc"
          }
          "6001" -> {
            eventKey = "pay_ali_cancel"
          }
          else -> {
            var code = ""
            try {
              val response = result["result"]
              if (response != null) {
                val payResp = (GsonProvider.gson().b(JsonObject::class.java, response) as JsonObject)
                    .getAsJsonObject("alipay_trade_app_pay_response")
                // If code is absent, assigning null to the non-null type throws, the outer catch
                // swallows it and code stays empty.
                val codeElement: JsonElement = payResp.get("code")
                code = try { codeElement.asString } catch (e: Exception) { "" }
                val msgElement: JsonElement = payResp.get("msg")
                val msg = try { msgElement.asString } catch (e: Exception) { "" }
                // mutable, because the payment fields are added below
                params = hashMapOf("msg" to msg)
              }
            } catch (t: Throwable) {
            }
            // The parsed code wins over the status in the event name; e.g. status 4000 with no
            // parseable code gives pay_ali_fail_4000.
            eventKey = "pay_ali_fail_${if (code.isEmpty()) statusRef else code}"
          }
        }

        val gConfig = Analytics.config
        if (AnalyticsRules.isEnabled(gConfig.settings, gConfig.flags)) {
          val safe = (params ?: hashMapOf())
          // paymentAmount is always 0.0 here, whatever the order.
          safe["paymentAmount"] = 0.0
          when (EnumUtils.ordinal(1)) {
            0 -> safe["paymentCurrency"] = "CNY"
            1 -> safe["paymentCurrency"] = "USD"
          }
          EventLogger.logEvent(eventKey, System.currentTimeMillis(), safe)
          if (statusRef == "9000") Analytics.track("xh_paid", null)
        }
      } catch (t: Throwable) {
      }
    }
  }

  inner class PayStatusEmitter {
    suspend fun emit() {
      PayDispatcher.payResultFlow?.tryEmit(
        when (statusRef) {
          "9000" -> 0
          "6001" -> -2
          else -> -1
        }
      )
    }
  }
}
