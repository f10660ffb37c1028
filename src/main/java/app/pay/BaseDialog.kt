package app.pay

import android.app.Dialog
import androidx.fragment.app.FragmentActivity

/** The pay SDK's dialogs are plain dialogs of the activity that shows them. */
open class BaseDialog(context: FragmentActivity) : Dialog(context)
