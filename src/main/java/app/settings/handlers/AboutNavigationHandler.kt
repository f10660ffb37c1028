/*
 * Settings-row click handler, called with the row position and item, that records an analytics
 * event and then opens the about screen.
 */
package app.settings.handlers

import analytics.Analytics
import android.content.Intent
import com.telvotor.identify.main.AboutActivity
import com.telvotor.identify.main.SettingsActivity
import settings.SettingsItem

class AboutNavigationHandler(private val activity: SettingsActivity) : (Int, SettingsItem) -> Unit {
    override fun invoke(position: Int, value: SettingsItem) {
        Analytics.track("click", "about_us", "about_us")
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }
}
