/*
 * Shows a dialog whose only content is a default ProgressBar, created when the dialog is
 * constructed.
 */
package a8

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** A spinner shown while the screen waits (crop, picture loading, plant articles). */
class CropLoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
    }
}
