/*
 * Called once per request. allGranted is true exactly when deniedList is empty.
 */
package permission

/**
 * Receives the outcome of a PermissionRequest: whether every permission was granted, and which were
 * granted and which denied.
 */
interface PermissionCallback {
    fun onPermissionResult(allGranted: Boolean, grantedList: ArrayList<String>, deniedList: ArrayList<String>)
}
