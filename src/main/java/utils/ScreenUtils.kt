/*
 * Looks up the platform's status bar height resource by name and returns its pixel size. It falls
 * back to 0 when the lookup finds nothing, so callers can add the result to paddings without
 * checking.
 */
package utils

import android.content.Context

object ScreenUtils {

    /**
     * The platform status bar height in pixels, 0 when the platform has no such dimen.
     */
    @JvmStatic
    fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Same result as statusBarHeight, for callers that use the getter-style name.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = statusBarHeight(context)
}
