package feedback

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drasabex.lens.R

/** View binding of fragment_feedback_device (the feedback dialog's content). */
class FragmentFeedbackDeviceBinding private constructor(val root: View) {
    val fmContact: TextView = root.findViewById(R.id.fm_contact)
    val fmButton: View = root.findViewById(R.id.fm_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentFeedbackDeviceBinding(inflater.inflate(R.layout.fragment_feedback_device, null, false))
    }
}
