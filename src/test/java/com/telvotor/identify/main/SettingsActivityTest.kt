/*
 * Robolectric tests of the settings screen and of the home screen's more menu that leads to it.
 * Rows are fetched by adapter position: 0 is the notification switch, 1 feedback, 2 about. The
 * tests cover the menu entries, the switch state across a restart, the permission prompt when
 * notifications are blocked, and the pages the feedback and about rows open.
 */
package com.telvotor.identify.main

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drasabex.lens.R
import com.tools.pay.PayPush
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * findViewHolderForAdapterPosition only finds laid-out rows, so the !! fails the test if the
     * row is not on screen.
     */
    private fun row(activity: Activity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.settings_rv).findViewHolderForAdapterPosition(position)!!.itemView

    private fun switchOf(activity: Activity) = row(activity, 0).findViewById<CompoundButton>(R.id.item_switch)

    @Test
    fun homeMoreMenuOpensSettingsWithItsItems() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val entries = mapOf(R.id.ai_menu_about_us to AboutActivity::class.java,
            R.id.ai_menu_feedback to TipsEditActivity::class.java, R.id.ai_menu_settings to SettingsActivity::class.java)
        for ((id, screen) in entries) {
            // The more button is pressed on every pass so that the latest popup is the one
            // clicked.
            home.findViewById<View>(R.id.title_bar_btn_more).performClick()
            shadowOf(home.application).latestPopupWindow.contentView.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        val activity = start()
        // The first three rows must carry the switch, feedback and about titles in that order.
        val titles = (0..2).map { row(activity, it).findViewById<TextView>(R.id.item_title).text.toString() }
        assertEquals(listOf(R.string.ai_notification_switch, R.string.ai_feedback, R.string.ai_about_us).map(activity::getString), titles)
    }

    @Test
    fun notificationSwitchKeepsItsStateAcrossARestart() {
        // The switch starts on; one click turns it off, and a new activity must read it back as
        // off.
        val switch = switchOf(start())
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(switchOf(start()).isChecked)
    }

    @Test
    fun turningTheSwitchOnAsksForThePermissionWhenNotificationsAreBlocked() {
        // Push is stored off and system notifications are blocked, so turning the switch on must
        // first send the user to grant notifications.
        PayPush.setNotificationSwitch(false)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val first = start()
        // Opening the page while notifications are blocked already asks once.
        ShadowDialog.getLatestDialog().dismiss()
        switchOf(first).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's positive button comes from the pay module's resources, hence the fully
        // qualified R.
        dialog.findViewById<View>(com.ixrivia.pay.R.id.positive).performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(first).nextStartedActivity.action)
        // After the positive button the app notification settings page is started and push counts
        // as enabled.
        assertTrue(PayPush.isPushEnabled())
    }

    @Test
    fun feedbackAndAboutOpenTheirPages() {
        val activity = start()
        row(activity, 1).performClick()
        val feedback = shadowOf(activity).nextStartedActivity
        assertEquals(TipsEditActivity::class.java.name, feedback.component!!.className)
        val page = Robolectric.buildActivity(TipsEditActivity::class.java, feedback).setup().get()
        // The feedback page must show the configured email address.
        assertEquals(page.getString(R.string.email_address), page.findViewById<TextView>(R.id.email_address).text.toString())
        row(activity, 2).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
