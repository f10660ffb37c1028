/*
 * Launches the app with the hard-coded package name if it is installed; otherwise the click does
 * nothing.
 */
package app.pay

import android.view.View

/** Opens the Alipay app, where the auto-renewal can be cancelled by hand; nothing without it. */
class CancelAlipayListener : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = view.context.packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
        if (intent != null) view.context.startActivity(intent)
    }
}
