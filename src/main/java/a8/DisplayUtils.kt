/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 gives 4.5 + 0.5, truncated to
 * 5.
 */
package a8

import android.content.Context

object DisplayUtils {
    /** dp to whole pixels for the context's screen density. */
    fun dp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
