/*
 * Settings-row handler that builds a contact dialog with the configured contact number and a
 * customer-service button, then shows it.
 */
package app.settings.handlers

import com.telvotor.identify.R
import com.telvotor.identify.main.SettingsActivity
import databinding.ContactDialogBinding
import dialog.CustomDialog
import pay.VipManager
import settings.SettingsItem

class HelpDialogHandler(private val activity: SettingsActivity) : (Int, SettingsItem) -> Unit {
    override fun invoke(position: Int, value: SettingsItem) {
        val dialog = CustomDialog(activity)
        val binding = ContactDialogBinding.inflate(activity.layoutInflater)
        
        // This needs VipManager.payConfig to be loaded already; a null config throws here, before
        // the dialog appears.
        binding.contactText.text = activity.getString(R.string.contact_us, VipManager.payConfig!!.contactNumber)
        // The listener gets this same dialog so it can close it after trying the launch.
        binding.customerServiceButton.setOnClickListener(CustomerServiceClickListener(activity, dialog))

        val dialogView = binding.rootLayout
        if (dialogView != null) {
            dialog.container!!.addView(dialogView)
        }

        dialog.show()
    }
}
