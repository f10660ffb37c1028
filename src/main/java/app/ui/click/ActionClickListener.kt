package app.ui.click

import android.app.Activity
import android.view.View
import app.callbacks.PickerPermissionCallback
import com.telvotor.identify.picker.MediaPickerActivity
import handlers.PickerPermissionReasonCallback
import java.io.Serializable
import permission.PermissionHelper

/**
 * hostActivity must be a MediaPickerActivity and payload an ArrayList of strings; a mismatch throws
 * ClassCastException.
 */
class ActionClickListener(
    val hostActivity: Activity,
    val payload: Serializable,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // MediaPickerActivity — handle permission
        val activity = hostActivity as MediaPickerActivity
        val items = payload as ArrayList<String>

        val builder = PermissionHelper(activity).resolvePermissions(items)
        builder.reasonCallback = PickerPermissionReasonCallback(7, activity)
        builder.request(PickerPermissionCallback(6, activity))
    }
}
