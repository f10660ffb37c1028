/*
 * Inflates the message list screen and finds its title bar views and the RecyclerView of messages
 * once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasabex.lens.R

/** View binding of ai_fragment_msg_list. */
class MessageListBinding private constructor(val root: View) {
    val spaceStatusbar: View = root.findViewById(R.id.space_statusbar)
    val titleBarBack: View = root.findViewById(R.id.title_bar_back)
    val titleBarTitle: TextView = root.findViewById(R.id.title_bar_title)
    /**
     * Its user must supply a layout manager and an adapter before any rows show.
     */
    val aiRv: RecyclerView = root.findViewById(R.id.ai_rv)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = MessageListBinding(inflater.inflate(R.layout.ai_fragment_msg_list, null, false))
    }
}
