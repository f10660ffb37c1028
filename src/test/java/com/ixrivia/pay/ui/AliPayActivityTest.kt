/*
 * Robolectric tests of the pay page, reached the way paid entries reach it: through
 * VipManager.checkVipThen for a user who is not VIP, against a local PayServer whose url becomes
 * AppConstants.baseUrl. startBackend resets process-wide state (AppGlobals.sp,
 * PayDispatcher.userInfoState, PayPrefs.isVipPref) so every test starts without VIP and without
 * cached user info. openThroughGate returns the page once the backend's products are shown, and
 * waitUntil drives the main looper while asynchronous work finishes. The tests cover product
 * display, the agreement check before ordering, a cancelled payment, a recorded one that lets the
 * gate through, and what the audit call logs.
 */
package com.ixrivia.pay.ui

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.pay.ApiClient
import app.pay.AppConstants
import app.pay.Logger
import app.pay.PayDispatcher
import app.pay.PayPrefs
import backend.pay.PayServer
import com.ixrivia.pay.R
import com.telvotor.identify.App
import com.telvotor.identify.main.MainActivity
import kotlinx.coroutines.runBlocking
import common.AppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.ixrivia.pay.push.NotificationPermissionActivity
import pay.VipManager

@RunWith(RobolectricTestRunner::class)
class AliPayActivityTest {

    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Assigned in startBackend because every test needs a freshly started server.
     */
    private lateinit var server: PayServer

    @Before
    fun startBackend() {
        server = PayServer().start()
        AppConstants.baseUrl = server.url
        // These values persist across tests in the process; clearing them stops VIP state or user
        // info of one test leaking into the next.
        AppGlobals.sp = null
        PayDispatcher.userInfoState.value = null
        PayPrefs.isVipPref = false
    }

    @After
    fun stopBackend() = server.stop()

    /** Opens the pay page the way a paid entry does: through the gate, for a user who is not VIP. */
    private fun openThroughGate(results: MutableList<Boolean> = mutableListOf(), context: Context = app): AliPayActivity {
        // For a user who is not VIP the gate starts AliPayActivity instead of calling back;
        // anything the callback reports is collected in results.
        VipManager.checkVipThen(context, "home") { results += it }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AliPayActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(AliPayActivity::class.java, intent).setup().get()
        // product2 only turns visible once the backend's products are shown, so it marks the page
        // as loaded.
        waitUntil { page.binding.product2.visibility == View.VISIBLE }
        return page
    }

    /**
     * Polls for up to 10 seconds, running main-looper tasks and sleeping 20 ms between tries; past
     * the deadline the assertion fails with "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun text(item: View, id: Int) = item.findViewById<TextView>(id).text.toString()

    @Test
    fun userWhoIsNotVipSeesTheProductsOfTheBackend() {
        val page = openThroughGate()
        val first = page.binding.product1
        // The first product is a free trial renewing monthly; the lifetime product hides its
        // renewal line.
        assertEquals("￥0", text(first, R.id.price_text))
        assertEquals("3 days free", text(first, R.id.cycle_desc))
        assertEquals("Then ￥18/month", text(first, R.id.renewal_desc))
        val second = page.binding.product2
        assertEquals("￥168", text(second, R.id.price_text))
        assertEquals("lifetime", text(second, R.id.cycle_desc))
        assertEquals(View.GONE, second.findViewById<View>(R.id.renewal_desc).visibility)
        // The first product is preselected, so paying is possible at once.
        assertTrue(first.isSelected)
        assertTrue(page.binding.payBtn.isEnabled)
        // The user's name arrives separately from the products, so it needs its own wait.
        waitUntil { page.binding.nameText.text.isNotEmpty() }
        assertEquals("user10", page.binding.nameText.text.toString())
        assertEquals(page.getString(R.string.vip_not_vip), page.binding.expireTimeText.text.toString())
    }

    @Test
    fun choosingAProductAndPayingWithoutTheAgreementAsksForItFirst() {
        val page = openThroughGate()
        page.binding.product2.performClick()
        // Tapping the second product selects it and switches the confirm text to the one-time
        // description.
        assertEquals("vip_forever", page.selectedProduct!!.id)
        assertEquals(page.getString(R.string.sub_pay_vip_desc), page.binding.payConfirmDesc.text.toString())
        // With the agreement box unchecked, paying shows a popup instead of ordering.
        page.binding.payBtn.performClick()
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        // The sleep and looper drain give any wrongly sent order time to arrive before asserting
        // that none did.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertTrue(server.orders.isEmpty())
    }

    @Test
    fun payingEndsCancelledForAUserWhoDidNotPay() {
        val page = openThroughGate()
        // Checking the agreement lets the order go out; the server has no payment recorded for it,
        // so the page reports cancelled and shows no success view.
        page.binding.payConfirmCheck.performClick()
        page.binding.payBtn.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Payment failed-payment cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.orders.size)
        assertFalse(page.paySucceeded)
        assertNull(page.successView)
    }

    @Test
    fun recordedPaymentShowsSuccessAndTheGateLetsThrough() {
        val results = mutableListOf<Boolean>()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The gate is entered from a live home screen.
        val page = openThroughGate(results, home)
        // Makes the server treat an order for the monthly product as paid.
        server.recordPayment("vip_month_sub")
        // Notifications are blocked so that closing the success view leads to the notification
        // permission screen.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        page.binding.payConfirmCheck.performClick()
        page.binding.payBtn.performClick()
        waitUntil { page.successView?.visibility == View.VISIBLE }
        waitUntil { VipManager.isVip() }
        page.successView!!.findViewById<View>(R.id.pay_success_close).performClick()
        // Closing the success view reports true to the gate's callback exactly once.
        assertEquals(listOf(true), results)
        assertEquals(NotificationPermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Now VIP, the gate calls back at once with true and starts no activity.
        VipManager.checkVipThen(app, "home") { results += it }
        assertEquals(listOf(true, true), results)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun auditCallLogsItsNameButNotItsPassword() {
        // Logger.enabled is process-wide, so finally switches it back off even if the call throws.
        Logger.enabled = true
        try {
            runBlocking { ApiClient.auditVip("tester", "s3cret") }
        } finally {
            Logger.enabled = false
        }
        // Only log lines for the audit path count; single() also requires exactly one of them,
        // carrying the name as a JSON field but not the password.
        val logged = ShadowLog.getLogsForTag("PaySdk").map { it.msg }.filter { it.contains("/api/v1/vip/audit") }
        assertTrue(logged.single().contains("\"name\":\"tester\""))
        assertFalse(logged.single().contains("s3cret"))
    }
}
