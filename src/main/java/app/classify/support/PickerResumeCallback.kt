/*
 * Logs a show event named sw_album each time it is invoked, labelled with the source name computed
 * from the fragment's current takeType.
 */
package app.classify.support

import analytics.Analytics
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * Told each time the album shows over PictureTakeFragment: counts the album's show for the menu, as
 * the classify screens count theirs.
 */
class PickerResumeCallback(private val fragment: PictureTakeFragment) : () -> Unit {
    override fun invoke() {
        Analytics.track("show", "sw_album", PictureTakeFragment.sourceName(fragment.takeType))
    }
}
