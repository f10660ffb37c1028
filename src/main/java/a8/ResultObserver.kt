/*
 * Replaces every item of the picker grid's adapter with each emitted list, treating null as empty,
 * then redraws the whole grid.
 */
package a8

import android.app.Activity
import androidx.lifecycle.Observer
import app.loader.MediaItem
import com.telvotor.identify.picker.MediaPickerActivity

/** kind 0: the picker's pictures of the chosen folder fill its grid. */
class ResultObserver(val activity: Activity, val kind: Int) : Observer<List<MediaItem>?> {
    override fun onChanged(value: List<MediaItem>?) {
        // The cast throws ClassCastException unless the activity is a MediaPickerActivity.
        val adapter = (activity as MediaPickerActivity).gridAdapter
        adapter.dataList.clear()
        if (value != null) adapter.dataList.addAll(value)
        adapter.notifyDataSetChanged()
    }
}
