/*
 * Runs a one-shot permission request. request registers a launcher under a unique key and launches
 * it with the union of both permission sets. The result callback unregisters the launcher, sorts
 * each permission into granted or denied, tells reasonCallback about denials, and then passes the
 * lists to the PermissionCallback.
 */
package request

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger
import permission.PermissionCallback

/**
 * Asks for the permissions PermissionHelper sorted, from the activity or the fragment's activity,
 * and reports which were granted and which denied.
 */
class PermissionRequest(
    val activity: FragmentActivity?,
    val fragment: Fragment?,
    val permissions: LinkedHashSet<String>,
    val groupPermissions: LinkedHashSet<String>
) {
    /** Told which permissions were denied, before the callback gets the result. */
    var reasonCallback: ReasonCallback? = null

    interface ReasonCallback {
        fun onExplainReason(deniedList: List<String>)
    }

    fun request(callback: PermissionCallback) {
        // activity wins when both are set. With neither set, the !! throws, and a detached
        // fragment makes requireActivity throw.
        val host = activity ?: fragment!!.requireActivity()
        // The set union keeps insertion order and drops duplicates, so a permission in both sets
        // is asked for once.
        val all = (permissions + groupPermissions).toTypedArray()
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // A launcher registered directly on the registry, without a lifecycle owner, can be
        // registered at any time but must be unregistered by hand, hence the unregister call in
        // the callback. The AtomicInteger gives each call its own key.
        launcher = host.activityResultRegistry.register(
            "permission_request#" + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val grantedList = ArrayList<String>()
            val deniedList = ArrayList<String>()
            for (permission in all) {
                // A permission missing from the result map still counts as granted if the app
                // already holds it. For example, CAMERA true plus a media permission false and not
                // held gives granted CAMERA, the media permission denied, and allGranted false.
                if (result[permission] == true ||
                    ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED
                ) grantedList.add(permission) else deniedList.add(permission)
            }
            if (deniedList.isNotEmpty()) reasonCallback?.onExplainReason(deniedList)
            callback.onPermissionResult(deniedList.isEmpty(), grantedList, deniedList)
        }
        launcher.launch(all)
    }

    companion object {
        private val nextKey = AtomicInteger()
    }
}
