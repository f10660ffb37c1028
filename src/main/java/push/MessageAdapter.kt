/*
 * Adapts a mutable message list plus one extra leading row, so every position is offset by one:
 * the item count is size + 1, and binding reads list[position - 1]. The top row is rebound
 * whenever messages are added, which is how its empty state goes away.
 */
package push

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasabex.lens.R
import model.PushMessage

/**
 * The message centre: position 0 is the top row (the feedback entry, and the empty state while there
 * are no messages); message i sits at position i + 1.
 */
class MessageAdapter(
    private val onFeedback: () -> Unit,
    private val onClick: (Int, PushMessage) -> Unit
) : RecyclerView.Adapter<MessageAdapter.Holder>() {

    private var list: MutableList<PushMessage> = mutableListOf()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Returns the adapter's live list, not a copy. Changes made through it bypass the adapter's
     * notifications.
     */
    fun getItems(): MutableList<PushMessage> = list

    fun setItems(items: MutableList<PushMessage>) {
        // Replaces the list reference without notifying, so the caller has to notify the adapter.
        list = items
    }

    fun addItems(items: List<PushMessage>) {
        if (items.isEmpty()) return
        // start is taken before addAll. With 3 messages, adding 2 gives start 4, so positions 4
        // and 5 are inserted and the item count becomes 6.
        val start = list.size + 1
        list.addAll(items)
        // The top row is refreshed so that its empty state, shown while the list was empty, is
        // hidden.
        notifyItemChanged(0)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount() = list.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) TYPE_TOP else TYPE_MESSAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == TYPE_TOP) R.layout.ai_item_message_top else R.layout.ai_item_message_tx
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            view.findViewById<View>(R.id.ai_menu_feedback).setOnClickListener { onFeedback() }
            view.findViewById<View>(R.id.no_data_group).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            return
        }
        val message = list[position - 1]
        view.findViewById<TextView>(R.id.ai_msg_title).text = message.title
        view.findViewById<TextView>(R.id.ai_msg_content).text = message.content
        view.findViewById<TextView>(R.id.ai_msg_time).text = message.time
        // The Int passed is the adapter position read at tap time, which is one more than the
        // message's list index. The message is the one captured at bind.
        view.setOnClickListener { onClick(holder.bindingAdapterPosition, message) }
    }

    companion object {
        const val TYPE_TOP = 0
        const val TYPE_MESSAGE = 1
    }
}
