/*
 * Splits requested permissions into normal and group-listed sets and wraps them in a
 * PermissionRequest bound to a host activity or fragment. Each constructor sets only one of the
 * two host fields. resolvePermissions reads the target SDK from the activity when present,
 * otherwise from the fragment, and passes both hosts on with the two sets.
 */
package permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import constants.PermissionGroups
import base.ClickTarget
import request.PermissionRequest

class PermissionHelper {
    var fragment: Fragment? = null
    var activity: FragmentActivity? = null

    constructor(fragment: ClickTarget) {
        this.fragment = fragment
    }

    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    fun resolvePermissions(permissions: List<String>): PermissionRequest {
        // LinkedHashSet drops duplicate permissions but keeps request order, so [A, B, A] becomes
        // [A, B].
        val permissionList = LinkedHashSet<String>()
        val groupPermissionList = LinkedHashSet<String>()
        val sdkVersion = Build.VERSION.SDK_INT
        // Falls back to the fragment only when activity is null; requireContext throws if the
        // fragment has no context.
        val targetSdkVersion =
            (activity?.applicationInfo ?: fragment!!.requireContext().applicationInfo).targetSdkVersion
        for (permission in permissions) {
            if (PermissionGroups.groupPermissions.contains(permission)) {
                groupPermissionList.add(permission)
            } else {
                permissionList.add(permission)
            }
        }
        // On Q, and on R when the app targets below R, background location
        // is moved from the group permissions to the normal permissions
        if (groupPermissionList.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
            (sdkVersion == Build.VERSION_CODES.Q || (sdkVersion == Build.VERSION_CODES.R && targetSdkVersion < Build.VERSION_CODES.R))
        ) {
            groupPermissionList.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return PermissionRequest(activity, fragment, permissionList, groupPermissionList)
    }
}
