/*
 * Dispatches a multi-permission result by kind; only kind 3 acts, and only allGranted is read, not
 * the lists.
 */
package app.callback

import android.content.Context
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import permission.PermissionCallback

/**
 * The answer to a camera permission request; kind 3: PictureTakeFragment, whose preview starts
 * once every permission is granted, or PictureRangingFragment, whose permission panel follows it.
 */
class PermissionCameraCallback(val kind: Int, val target: Any, val context: Context) : PermissionCallback {
    override fun onPermissionResult(allGranted: Boolean, grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        when (kind) {
            // A PictureTakeFragment whose request was denied gets no call. Any other target is
            // cast to PictureRangingFragment, so an unexpected type throws ClassCastException, and
            // the ranging panel is refreshed whether or not the permission was granted.
            3 -> when (target) {
                is PictureTakeFragment -> if (allGranted) target.openCamera()
                // The ranging screen's permission panel follows the new state.
                else -> (target as PictureRangingFragment).updatePermissionView()
            }
        }
    }
}
