/*
 * Names the debug switch's storage, so that every user of this class reads and writes the same
 * preference.
 */
package debug

import android.content.Context
import android.content.SharedPreferences

/** Where the debug page keeps its switch: prefs "debug_config", boolean under key. */
class DebugConfig(private val context: Context) {
    val key: String = "vip_debug"

    fun prefs(): SharedPreferences = context.getSharedPreferences("debug_config", Context.MODE_PRIVATE)
}
