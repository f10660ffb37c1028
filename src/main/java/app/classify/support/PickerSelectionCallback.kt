/*
 * Stores the picked picture's uri on the fragment and always returns false; the confirmed flag is
 * not read.
 */
package app.classify.support

import app.loader.MediaItem
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * The album's pick for PictureTakeFragment: the picture (the selected one, else the first picked)
 * is cropped once the take screen is back; false lets the picker close.
 */
class PickerSelectionCallback(private val fragment: PictureTakeFragment) : (List<MediaItem>, MediaItem?, Boolean) -> Boolean {
    override fun invoke(items: List<MediaItem>, selected: MediaItem?, confirmed: Boolean): Boolean {
        // An empty pick with no selection stores null.
        fragment.pickedUri = (selected ?: items.firstOrNull())?.uri
        return false
    }
}
