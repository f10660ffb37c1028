/*
 * Routes a single permission result to its target by kind; only kind 6 is handled, and any other
 * kind does nothing.
 */
package app.callback

import androidx.activity.result.ActivityResultCallback
import com.telvotor.identify.main.module.classify.PictureRangingFragment

/**
 * Result of a permission request, dispatched by kind.
 */
class CameraPermissionCallback(private val kind: Int, private val target: Any) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        // Kind 6 casts target to PictureRangingFragment, so any other target type throws
        // ClassCastException.
        when (kind) {
            // Camera permission of the ranging screen: granted or denied, the panel shows the new state.
            6 -> (target as PictureRangingFragment).updatePermissionView()
        }
    }
}
