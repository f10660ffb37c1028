/*
 * Acts as the reason callback of a PermissionRequest. It casts target to MediaPickerActivity,
 * which target must be, and shows that activity's permissionTip view.
 */
package handlers

import android.view.View
import com.telvotor.identify.picker.MediaPickerActivity
import request.PermissionRequest

/** kind 7: when the picker's permission is denied again, its tip stays in view. */
class PickerPermissionReasonCallback(val kind: Int, val target: Any) : PermissionRequest.ReasonCallback {
    override fun onExplainReason(deniedList: List<String>) {
        val activity = target as MediaPickerActivity
        activity.viewBinding.permissionTip.visibility = View.VISIBLE
    }
}
