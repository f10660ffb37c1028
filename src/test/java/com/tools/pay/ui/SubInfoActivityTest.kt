/*
 * Tests SubInfoActivity, the page opened from AliPayActivity's VIP-manager button, against a local
 * PayServer. Every test starts the server, resets the shared user and VIP state, and logs in
 * before recording a payment under a product id. open follows the real button to the page and
 * waits until the user id is shown. cancel goes through the confirmation dialog and returns the
 * text of the TipDialog that follows, which the tests compare with the string resources for
 * success, in-progress and failure.
 */
package com.tools.pay.ui

import android.widget.TextView
import app.pay.ApiClient
import app.pay.AppConstants
import app.pay.PayDispatcher
import app.pay.PayPrefs
import app.pay.TipDialog
import backend.pay.PayServer
import com.tools.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SubInfoActivityTest {

    private lateinit var server: PayServer

    @Before
    fun startBackend() {
        server = PayServer().start()
        AppConstants.baseUrl = server.url
        PayDispatcher.userInfoState.value = null
        PayPrefs.isVipPref = false
        // Logs in on the test thread, so the server has the user before any recordPayment call.
        ApiClient.login()
    }

    @After
    fun stopBackend() = server.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Fails the test after ten seconds; between checks the main looper runs queued
            // callbacks.
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Opens the subscription page from the pay page's VIP-manager button. */
    private fun open(): SubInfoActivity {
        val payPage = Robolectric.buildActivity(AliPayActivity::class.java).setup().get()
        payPage.binding.vipManagerBtn.performClick()
        // The tap's intent is reused to build the page, so any extras it carries reach
        // SubInfoActivity.
        val intent = shadowOf(payPage).nextStartedActivity
        assertEquals(SubInfoActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SubInfoActivity::class.java, intent).setup().get()
        // The id label uses a full-width colon, and waiting for it means the user info has
        // arrived.
        waitUntil { page.binding.nickname.text.startsWith("ID：") }
        return page
    }

    /** Cancels through the confirmation and returns the result dialog's text. */
    private fun cancel(page: SubInfoActivity): String {
        page.binding.cancelSub.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(page.getString(R.string.pay_sdk_cancel_sub_desc),
            confirm.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm.findViewById<TextView>(R.id.tv_dialog_btn_right).performClick()
        // Waits for a dialog that is new rather than the confirmation still on record, and that is
        // a TipDialog.
        waitUntil { ShadowDialog.getLatestDialog() !== confirm && ShadowDialog.getLatestDialog() is TipDialog }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString()
    }

    @Test
    fun vipUserSeesIdAndExpiry() {
        server.recordPayment("vip_month_sub")
        val page = open()
        assertEquals("ID：100001", page.binding.nickname.text.toString())
        // A month subscription recorded now is expected to end 30 days of milliseconds later,
        // formatted as yyyy-MM-dd. The label has two spaces before the date.
        val expiry = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 30 * 86_400_000L))
        waitUntil { page.binding.vipText.text.toString() == "Expires on  $expiry" }
    }

    @Test
    fun cancellingShowsSuccessThenInProgress() {
        server.recordPayment("vip_month_sub")
        val page = open()
        assertEquals(page.getString(R.string.pay_sdk_cancel_sub_suc), cancel(page))
        // The result dialog is dismissed so the second cancel starts from the page again.
        ShadowDialog.getLatestDialog().dismiss()
        // A second cancel on the same subscription reports that cancelling is already under way.
        assertEquals(page.getString(R.string.pay_sdk_cancel_sub_doing), cancel(page))
    }

    @Test
    fun cancellingWithoutSubscriptionFailsAndOffersAlipay() {
        server.recordPayment("vip_forever")
        val page = open()
        // vip_forever is not a subscription, so cancelling fails and the dialog's right button
        // carries the pay_sdk_open_alipay text.
        assertEquals(page.getString(R.string.pay_sdk_cancel_sub_fail), cancel(page))
        assertEquals(page.getString(R.string.pay_sdk_open_alipay),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_btn_right).text.toString())
    }
}
