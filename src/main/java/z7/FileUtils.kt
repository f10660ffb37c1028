/*
 * Returns a named folder under the app's cache directory, creating it and any missing parents; the
 * result of mkdirs is ignored, so an existing folder is returned unchanged.
 */
package z7

import android.content.Context
import java.io.File

object FileUtils {
    /** The folder name under the app's cache, made if missing. */
    @JvmStatic
    fun getOrCreateDir(context: Context, name: String): File = File(context.cacheDir, name).apply { mkdirs() }
}
