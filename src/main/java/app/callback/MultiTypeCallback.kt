package app.callback

import android.view.View
import com.telvotor.identify.picker.MediaPickerActivity
import permission.PermissionCallback

/** kind 6: the picker's grant button result; on grant the tip hides and the pictures load. */
class MultiTypeCallback(val kind: Int, val target: Any) : PermissionCallback {
    override fun onPermissionResult(allGranted: Boolean, grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        val activity = target as MediaPickerActivity
        if (allGranted) {
            activity.viewBinding.permissionTip.visibility = View.GONE
            activity.viewModel.loadFolders(activity)
            activity.loadingDialog.value.show()
        } else {
            activity.viewBinding.permissionTip.visibility = View.VISIBLE
        }
    }
}
