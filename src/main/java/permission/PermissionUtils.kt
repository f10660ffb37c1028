/*
 * Checks whether the camera permissions are already held. JvmField and JvmStatic make the checks
 * callable from Java as statics.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    /** The permissions the camera screens ask for. */
    @JvmField
    val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    @JvmStatic
    fun hasPermissions(context: Context): Boolean = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
