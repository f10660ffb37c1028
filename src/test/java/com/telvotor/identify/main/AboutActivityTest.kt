/*
 * Robolectric tests of the about screen: each policy link starts WebViewActivity with its url, and
 * taps on the version text are not counted.
 */
package com.telvotor.identify.main

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.drasabex.lens.R
import com.telvotor.identify.base.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun policyLinksOpenTheWebPageScreen() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val policy = activity.findViewById<TextView>(R.id.policy_text)
        val text = policy.text as Spanned
        // Spans are used in the order getSpans returns them, unsorted; each click must start
        // WebViewActivity, and its url extra is collected.
        val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map { span ->
            span.onClick(policy)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, started.component!!.className)
            started.getStringExtra("url")
        }
        // Expected order: privacy policy first, then user agreement.
        assertEquals(listOf(activity.getString(R.string.privacy_policy_url), activity.getString(R.string.user_agreement_url)), urls)
    }

    @Test
    fun versionTapsAfterTheTestModeCutoffDoNotCount() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        repeat(5) { activity.findViewById<TextView>(R.id.app_version).performClick() }
        // clickCount stays 0 after five taps, so none of them are counted.
        assertEquals(0, activity.clickCount)
    }
}
