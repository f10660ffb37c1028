/*
 * Switch handler for the settings list that keeps the activity's notification flag, the matching
 * SwitchItem, the push service and the list row in step. When the switch goes from off to on while
 * system notifications are disabled, it first shows a confirm dialog about enabling them, and it
 * still records the new state.
 */
package app.settings.handlers

import androidx.core.app.NotificationManagerCompat
import base.ConfirmDialogBuilder
import com.telvotor.identify.main.SettingsActivity
import com.tools.pay.PayPush
import com.ixrivia.pay.R
import settings.SwitchItem
import support.DialogConfirmListener

class RadioToggleHandler(private val activity: SettingsActivity) : (Int, Boolean) -> Unit {

    override fun invoke(position: Int, isChecked: Boolean) {
        // Only the off-to-on change can prompt; turning the switch off, or setting on while the
        // flag is already on, skips the check.
        if (!activity.notificationSwitch && isChecked)  {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                ConfirmDialogBuilder(activity).apply {
                    setMessage(R.string.vip_notification_permission_desc)
                    setNegativeText(R.string.vip_cancel)
                    setPositiveText(R.string.vip_open)
                    onClickListener = DialogConfirmListener(activity)
                }.show()
            }
        }
        
        activity.notificationSwitch = isChecked

        // The position indexes settingsItems directly, and the item there must be a SwitchItem or
        // the cast throws.
        val item = activity.settingsItems[position] as SwitchItem
        item.checked = isChecked
        PayPush.setNotificationSwitch(isChecked)
        // Rebinding the row shows the new checked state; if there is no adapter, this is skipped.
        activity.binding.settingsList.adapter?.notifyItemChanged(position)
    }
}
