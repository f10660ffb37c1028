/*
 * Gathers the special permissions, such as overlay, settings-write and all-files access, into one
 * read-only set for membership checks.
 */
package constants

import android.Manifest

object PermissionGroups {
    /** Permissions that are not granted through the plain runtime dialog alone. */
    val groupPermissions: Set<String> = setOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.REQUEST_INSTALL_PACKAGES
    )
}
