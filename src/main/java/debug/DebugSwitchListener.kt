/*
 * Writes each change of the debug switch straight to preferences.
 */
package debug

import android.widget.CompoundButton
import com.telvotor.identify.main.debug.DebugActivity

/** Stores the debug switch's new state in the activity's DebugConfig. */
class DebugSwitchListener(private val activity: DebugActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // apply saves in the background, yet a read right after already sees the new value in
        // memory.
        activity.debugConfig.prefs().edit().putBoolean(activity.debugConfig.key, isChecked).apply()
    }
}
