/*
 * A settings prompt: the authorize button opens this app's notification settings page, and
 * onResume checks the permission each time the screen comes back, closing the screen once
 * notifications are on.
 */
package com.ixrivia.pay.push

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import base.BaseActivity
import com.drasabex.lens.R

/**
 * Shown after a successful payment while notifications are off: asks the user to turn them on in
 * the system settings, and closes once they are on.
 */
class NotificationPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_noti_permission)
        findViewById<View>(R.id.title_bar_back).setOnClickListener { finish() }
        findViewById<View>(R.id.authorize).setOnClickListener {
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display, so if notifications are already on, the screen
        // closes at once.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) finish()
    }
}
