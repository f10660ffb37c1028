/*
 * Converts dp to whole pixels with the display density; adding 0.5 before truncation rounds to
 * nearest, so 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package utils

import android.content.Context

object DensityUtil {
    /** [dp] in pixels on this display, rounded. */
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
