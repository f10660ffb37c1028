package app.ui.click

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import app.callback.MultiTypeCallback
import com.`fun`.report.sdk.AppUpgradeActivity
import com.telvotor.identify.picker.MediaPickerActivity
import handlers.ActivityCallbackAlt
import java.io.File
import java.io.Serializable
import permission.PermissionHelper
import provider.FileUriResolver

/**
 * action decides how hostActivity and payload are cast: 0 needs an AppUpgradeActivity and a path
 * String, any other value a MediaPickerActivity and an ArrayList of strings. A mismatch throws
 * ClassCastException.
 */
class ActionClickListener(
    val hostActivity: Activity,
    val payload: Serializable,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Upgrade activity — install APK
                val activity = hostActivity as AppUpgradeActivity
                val filePath = payload as String

                val intent = Intent(Intent.ACTION_VIEW).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                val file = File(filePath)
                val apkUri = if (Build.VERSION.SDK_INT >= 24) {
                    val provider = FileUriResolver.getStrategy(
                        activity,
                        activity.packageName + ".IxriviaFileProvider"
                    )
                    val uri = provider.getUriForFile(file)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uri
                } else {
                    Uri.fromFile(file)
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                activity.startActivity(intent)
                UbcReporter.report("xh_ubc", null)
            }
            else -> {
                // MediaPickerActivity — handle permission
                val activity = hostActivity as MediaPickerActivity
                val items = payload as ArrayList<String>

                val builder = PermissionHelper(activity).resolvePermissions(items)
                builder.reasonCallback = ActivityCallbackAlt(7, activity)
                builder.request(MultiTypeCallback(6, activity))
            }
        }
    }
}
