/*
 * Reads an image file's pixel size from its header alone, without decoding the pixels.
 */
package z7

import android.graphics.BitmapFactory
import android.util.Size

object ImageUtils {
    /** The pixel size of the image file at path, read from its header; null when it is no image. */
    @JvmStatic
    fun getImageSize(path: String?): Size? {
        path ?: return null
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap, so its return value is not kept.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A missing, unreadable or non-image file leaves the sizes not positive, which maps to
        // null.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return Size(options.outWidth, options.outHeight)
    }
}
