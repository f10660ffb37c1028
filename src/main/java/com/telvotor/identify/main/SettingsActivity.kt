/*
 * Shows the settings list through SettingsAdapter: a notification switch, a feedback entry that
 * opens TipsEditActivity, and an about entry. On each creation, if the system has notifications
 * turned off for the app, a confirm dialog is shown, and its buttons are handled by
 * DialogConfirmListener.
 */
package com.telvotor.identify.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.settings.handlers.AboutNavigationHandler
import app.settings.handlers.RadioToggleHandler
import base.BaseActivity
import base.ConfirmDialogBuilder
import com.telvotor.identify.R
import com.tools.pay.PayPush
import com.ixrivia.pay.R as PayR
import databinding.ActivitySettingsBinding
import settings.ClickItem
import settings.SettingsAdapter
import settings.SwitchItem
import support.DialogConfirmListener

class SettingsActivity : BaseActivity() {

    var notificationSwitch=false

    /**
     * Built lazily because getString needs the activity's resources. It is first read in onCreate,
     * and the list order is the display order.
     */
    val settingsItems by lazy {
        mutableListOf<Any>().apply {
            // The switch starts from PayPush's state, and RadioToggleHandler stores a toggle in
            // notificationSwitch and PayPush.
            add(SwitchItem(getString(R.string.ai_notification_switch),PayPush.isPushEnabled(),RadioToggleHandler(this@SettingsActivity)))
            add(ClickItem(getString(R.string.ai_feedback)){ _, _ ->
                startActivity(Intent(this@SettingsActivity,TipsEditActivity::class.java))
            })
            add(ClickItem(getString(R.string.ai_about_us),AboutNavigationHandler(this@SettingsActivity)))
        }
    }

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read here and again when the switch item is built, both times from PayPush, so the field
        // and the switch start out equal.
        notificationSwitch=PayPush.isPushEnabled()
        with(binding) {
            toolBar.setTitleColor(Color.BLACK)
            toolBar.setTitle(getString(R.string.app_settings))
            toolBar.showBackButton()
            settingsList.adapter =  SettingsAdapter(settingsItems)
            settingsList.layoutManager = LinearLayoutManager(this@SettingsActivity)
        }
        // This checks the system-level app setting, not PayPush's flag, so the dialog appears on
        // every creation while that setting is off, whatever the switch shows.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            ConfirmDialogBuilder(this).apply {
                setMessage(PayR.string.vip_notification_permission_desc)
                setNegativeText(PayR.string.vip_cancel)
                setPositiveText(PayR.string.vip_open)
                onClickListener = DialogConfirmListener(this@SettingsActivity)
                show()
            }
        }
    }
}
