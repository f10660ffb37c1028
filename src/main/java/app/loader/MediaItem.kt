package app.loader

import android.net.Uri

/** One picture of the device's MediaStore. */
data class MediaItem(val uri: Uri)
