package app.callbacks

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import async.FutureHelper
import capture.Logger
import com.telvotor.identify.picker.MediaPickerActivity
import futures.FutureAdapter
import permission.PermissionCallback
import screens.ResultScreen

/**
 * kind decides which cast each callback makes on target; a target of another type throws
 * ClassCastException.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any
) : FutureAdapter.Resolver, ActivityResultCallback<ActivityResult?>, PermissionCallback {

    override fun onActivityResult(result: ActivityResult?) {
        val fragment = target as ResultScreen
        fragment.handleResult(ResultScreen.ResultAction(fragment))
    }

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
            activity.viewModel.loadFolders(activity)
            val dialog = activity.loadingDialog.value
            dialog.show()
        } else {
            activity.viewBinding.permissionTip.visibility = View.VISIBLE
        }
    }

    // kind selects which completer holder this instance serves.
    override fun attachCompleter(callback: FutureAdapter.Completer): Any? {
        // Kind 0 and 1 pick fixed holders, any other kind a FutureHelper.Settable; the returned
        // string labels the future.
        return when (kind) {
            0 -> {
                val request = target as RepeatingRequestWaiter
                request.startCompleter = callback
                "WaitForRepeatingRequestStart[$request]"
            }
            1 -> {
                val logger = target as Logger
                logger.captureCompleter = callback
                "CaptureCompleteFuture"
            }
            else -> {
                val settable = target as FutureHelper.Settable
                settable.completer = callback
                "SettableFuture hashCode: ${settable.hashCode()}"
            }
        }
    }
}
