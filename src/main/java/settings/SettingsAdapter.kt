/*
 * Uses two view types: 1 for SwitchItem rows and 0 for everything else, each inflating its own
 * layout. Every entry must be a SettingsItem, or the cast during binding throws.
 */
package settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvotor.identify.R

/** Shows SwitchItems with ai_settings_item_radio and ClickItems with ai_settings_item_txt. */
class SettingsAdapter(private val items: MutableList<Any>) : RecyclerView.Adapter<SettingsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_title)
        /**
         * Nullable because findViewById returns null when the inflated layout has no item_switch.
         * Only view type 1 dereferences it.
         */
        val switch: CompoundButton? = view.findViewById(R.id.item_switch)
        val divide: View = view.findViewById(R.id.item_divide)
    }

    override fun getItemViewType(position: Int) = if (items[position] is SwitchItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 1) R.layout.ai_settings_item_radio else R.layout.ai_settings_item_txt
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as SettingsItem
        holder.title.text = item.title
        holder.divide.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        if (item is SwitchItem) {
            // Clearing the listener before setting isChecked stops a recycled switch from firing
            // the previous row's onToggle with this row's state. The adapter never writes
            // item.checked, so onToggle must write it, or a rebind brings back the old value.
            holder.switch!!.setOnCheckedChangeListener(null)
            holder.switch.isChecked = item.checked
            holder.switch.setOnCheckedChangeListener { _, checked -> item.onToggle(holder.bindingAdapterPosition, checked) }
        } else if (item is ClickItem) {
            // The position is read at click time, so it stays correct after rows move.
            holder.itemView.setOnClickListener { item.onClick(holder.bindingAdapterPosition, item) }
        }
    }
}
