/*
 * Robolectric tests of the first-start consent flow in SplashActivity. On a first start a consent
 * dialog appears; agreeing finishes the splash and starts MainActivity, and a later start skips
 * the dialog, while disagreeing finishes with nothing started. The policy links inside the dialog
 * start WebViewActivity with their urls. freshStart clears the cached IdentifyConfig instance and
 * MainActivity's static isInForeground flag so each test sees the state of a newly started
 * process.
 */
package com.telvotor.identify

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.drasabex.lens.R
import com.telvotor.identify.base.ui.WebViewActivity
import com.telvotor.identify.main.MainActivity
import identify.IdentifyConfig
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun freshStart() {
        // Dropping the cached instance makes the next use build a new one.
        IdentifyConfig.instance = null
        // Other test classes leave a MainActivity alive in this process; a fresh start has none.
        MainActivity::class.java.getDeclaredField("isInForeground").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun consentOnFirstStartThenHomeAndStraightOnNextTime() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.cac_privacy_confirm).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val homeController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = homeController.get()
        // Runs pending main-looper tasks so the home screen's entries are filled before their
        // label is read.
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.ai_plant_classify),
            (home.findViewById<android.view.ViewGroup>(R.id.ai_plant_classify).getChildAt(0) as TextView).text)

        // The home is destroyed before the second splash, which must finish at once and start
        // MainActivity again since consent was already given.
        homeController.destroy()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cac_privacy_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun policyLinksOpenTheWebPageWithItsTitle() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cac_privacy_message)
        val text = message.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Spans are sorted by start offset to follow reading order; each onClick starts one
        // activity, which is taken right away so the next click's start is not mixed in.
        val opened = spans.sortedBy { text.getSpanStart(it) }.map {
            it.onClick(message)
            shadowOf(app).nextStartedActivity
        }
        assertEquals(listOf(app.getString(R.string.user_agreement_url), app.getString(R.string.privacy_policy_url)),
            opened.map { it.getStringExtra("url") })
        // The privacy page must stay open, show its title and start nothing further.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, opened[1]).setup().get()
        assertFalse(web.isFinishing)
        assertEquals("Privacy Policy", web.findViewById<TextView>(R.id.title_bar_title).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
