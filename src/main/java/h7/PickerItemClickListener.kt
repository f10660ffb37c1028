/*
 * Handles a tap on a picker grid cell. It reads the holder's position at tap time rather than at
 * bind time, and passes that entry of the grid adapter's dataList to its onItemClick.
 */
package h7

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvotor.identify.picker.MediaPickerActivity

/** kind 1: a tap on a picker grid cell hands its picture to the grid's item-click handler. */
class PickerItemClickListener(
    val kind: Int,
    val holder: RecyclerView.ViewHolder,
    val adapter: RecyclerView.Adapter<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gridAdapter = adapter as MediaPickerActivity.PickerGridAdapter
        val position = holder.bindingAdapterPosition
        // NO_POSITION means the cell is no longer bound to data, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) return
        gridAdapter.onItemClick.invoke(gridAdapter.dataList[position])
    }
}
