/*
 * Shows a non-cancellable loading dialog: a tinted image rotated endlessly by an animator that
 * runs only while the dialog is started. Starting also schedules a 30-second dismiss on the shared
 * main handler, and stopping removes it. A dialog that is shown again therefore gets a fresh
 * timeout.
 */
package app.pay

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.tools.pay.R
import androidx.core.content.ContextCompat

class LoadingDialog(parent: FragmentActivity) : BaseDialog(parent) {

    val imageview = ImageView(parent).apply {
        this.setImageResource(R.drawable.pay_sdk_loading)
        this.setColorFilter(ContextCompat.getColor(context, R.color.pay_color_primary))
    }

    /**
     * Initializers run in the order written, so imageview exists before it becomes the content
     * view and before spinner targets it.
     */
    init {
        this.setContentView(imageview)
    }

    /**
     * Makes one full turn every 2000 ms at a constant speed, restarting from 0 degrees each time.
     */
    private val spinner = ObjectAnimator.ofFloat(imageview, View.ROTATION, 0f, 360f).apply {
        this.duration = 2000
        this.interpolator = LinearInterpolator()
        this.repeatMode = ValueAnimator.RESTART
        this.repeatCount = ValueAnimator.INFINITE
    }

    init {
        this.window?.run {
            this.setLayout(WRAP_CONTENT, WRAP_CONTENT)
            // A ColorDrawable with no color given has color 0, which is fully transparent, so only
            // the image shows.
            this.setBackgroundDrawable(ColorDrawable())
            this.setWindowAnimations(FLAG_NONE)
        }
    }

    init {
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        spinner.start()
        // Clears any pending timeout before posting a new one, so repeated starts never stack
        // several dismissals.
        removeCallbacks()
        ThreadUtils.mainHandler.postDelayed(timeoutRunnable, 30_000)
    }

    override fun onStop() {
        super.onStop()
        spinner.cancel()
        removeCallbacks()
    }

    private fun removeCallbacks() {
        ThreadUtils.mainHandler.removeCallbacks(timeoutRunnable)
    }

    // 30秒后自动关闭
    private val timeoutRunnable = Runnable { dismiss() }

    companion object {
        private const val FLAG_NONE = 0
    }
}
