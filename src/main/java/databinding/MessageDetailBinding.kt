/*
 * Inflates the message detail screen and finds its title bar views and the message's title,
 * content and time texts once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drasabex.lens.R

/** View binding of ai_activity_message_detail. */
class MessageDetailBinding private constructor(val root: View) {
    val spaceStatusbar: View = root.findViewById(R.id.space_statusbar)
    val titleBarBack: View = root.findViewById(R.id.title_bar_back)
    val titleBarTitle: TextView = root.findViewById(R.id.title_bar_title)
    val aiMsgTitle: TextView = root.findViewById(R.id.ai_msg_title)
    val aiMsgContent: TextView = root.findViewById(R.id.ai_msg_content)
    val aiMsgTime: TextView = root.findViewById(R.id.ai_msg_time)

    companion object {
        // @JvmStatic makes inflate callable from Java as a static method; the root is inflated
        // without a parent.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = MessageDetailBinding(inflater.inflate(R.layout.ai_activity_message_detail, null, false))
    }
}
