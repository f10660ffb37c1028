/*
 * Button listener that tries to open a customer-service page in the Alipay app through its URL
 * scheme, shows a toast if that fails, and dismisses the dialog either way.
 */
package app.settings.handlers

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.telvotor.identify.R
import com.telvotor.identify.main.SettingsActivity
import dialog.CustomDialog

class CustomerServiceClickListener(
    private val activity: SettingsActivity,
    private val dialog: CustomDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any exception, such as no app handling the scheme, turns into false instead of a crash.
        val success = try {
            val appletId = activity.getString(R.string.customer_service_applet_id)
            val uri = "alipays://platformapi/startapp?appId=$appletId&page=&query="
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }

        if (!success) {
            Toast.makeText(activity, R.string.error_alipay_not_installed, Toast.LENGTH_SHORT).show()
        }
        // This runs after both outcomes, so the dialog closes even when the launch failed.
        dialog.dismiss()
    }
}
