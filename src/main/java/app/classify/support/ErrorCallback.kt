/*
 * Shows a short toast for a failed capture, filling the classify_error string with the fixed
 * argument CaptureFailure.
 */
package app.classify.support

import android.widget.Toast
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * A failed shot of PictureTakeFragment (CameraManager has logged it): says so; the screen stays.
 */
class ErrorCallback(private val fragment: PictureTakeFragment) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        // A fragment no longer attached to a context shows nothing, so the toast never needs a
        // null check.
        val context = fragment.context ?: return
        Toast.makeText(context, context.getString(R.string.classify_error, "CaptureFailure"), Toast.LENGTH_SHORT).show()
    }
}
