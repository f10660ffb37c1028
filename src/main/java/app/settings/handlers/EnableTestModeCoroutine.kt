/*
 * Suspending extension for the about screen that requests a VIP audit, then refreshes VIP info,
 * then shows a confirming toast, in that order.
 */
package app.settings.handlers

import android.widget.Toast
import app.pay.ApiClient
import app.pay.PayHelper
import com.telvotor.identify.main.AboutActivity
import pay.VipManager

suspend fun AboutActivity.enableTestMode() {
        val app = PayHelper.context
        ApiClient.auditVip("PLACEHOLDER_ID", "PLACEHOLDER_SECRET")
        VipManager.fetchVipInfo()
        Toast.makeText(this, "已开启测试用户模式", Toast.LENGTH_SHORT).show()
    }
