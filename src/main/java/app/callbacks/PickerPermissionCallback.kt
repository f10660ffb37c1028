/*
 * Updates the picker after its permission request by showing or hiding its tip and, on grant,
 * starting the folder load. The kind passed in is not read.
 */
package app.callbacks

import android.view.View
import com.telvotor.identify.picker.MediaPickerActivity
import permission.PermissionCallback

/**
 * The permission result of the picker's request: target must be a MediaPickerActivity, or the
 * cast throws ClassCastException.
 */
class PickerPermissionCallback(
    val kind: Int,
    val target: Any
) : PermissionCallback {

    override fun onPermissionResult(
        allGranted: Boolean,
        grantedList: ArrayList<String>,
        deniedList: ArrayList<String>
    ) {
        val activity = target as MediaPickerActivity
        // On grant the tip is hidden, folders start loading and the loading dialog is shown; on
        // denial only the tip appears.
        if (allGranted) {
            activity.viewBinding.permissionTip.visibility = View.GONE
            // The load starts before the dialog is shown, and both happen only on a grant.
            activity.viewModel.loadFolders(activity)
            activity.loadingDialog.value.show()
        } else {
            // A denial starts no load and leaves whatever the grid already shows untouched.
            activity.viewBinding.permissionTip.visibility = View.VISIBLE
        }
    }
}
