/*
 * Navigates from the take screen to the crop screen, passing the shot's absolute path and uri, the
 * fragment's takeType as menu, and photo as its source.
 */
package app.classify.support

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import java.io.File

/**
 * A shot of PictureTakeFragment, on the main thread: goes on to the crop screen with it.
 */
class ResultCallback(private val fragment: PictureTakeFragment) : (File, Uri) -> Unit {
    override fun invoke(file: File, uri: Uri) {
        // These bundle keys are the arguments the crop destination receives; a picture picked from
        // the album travels by another path.
        NavHostFragment.findNavController(fragment).navigate(
            R.id.action_pictureTakeFragment_to_cropFragment,
            bundleOf("image_path" to file.absolutePath, "image_uri" to uri, "menu" to fragment.takeType, "photo_from" to "photo")
        )
    }
}
