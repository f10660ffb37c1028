/*
 * Optional host hooks; set loading hooks replace PayHelper's own LoadingDialog.
 */
package app.pay

import android.app.Activity
import android.widget.ImageView

data class UIBridge(
    val loadAvatar: ((ImageView) -> Unit)? = null,
    val showLoading: ((Activity) -> Unit)? = null,
    val hideLoading: ((Activity) -> Unit)? = null
)
