/*
 * Keeps one lazily opened key-value store per config object. The store is backed by MMKV when its
 * native library can be set up, and by a private SharedPreferences file otherwise. Subclasses
 * supply the store through createPrefs, and getPrefs caches the first result in prefs so later
 * reads and writes share it.
 */
package identify

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.tencent.mmkv.MMKV

abstract class BaseConfig {
    @JvmField
    var prefs: SharedPreferences? = null

    abstract fun createPrefs(): SharedPreferences


    /**
     * Calls createPrefs only while prefs is null, so a store assigned to prefs from outside is
     * used as is.
     */
    fun getPrefs(): SharedPreferences {
        if (prefs == null) {
            prefs = createPrefs()
        }
        return prefs!!
    }


    fun putString(k: String?, v: String?) {
        // apply queues the write and returns without waiting for it to be stored.
        getPrefs().edit().putString(k, v)?.apply()
    }

    companion object {
        @JvmStatic
        fun openPrefs(context: Context): SharedPreferences {
            // An empty root dir means MMKV is not set up in this process yet; initialize returns
            // the dir it sets up.
            var rootDir = MMKV.getRootDir()
            if (TextUtils.isEmpty(rootDir)) {
                try {
                    // If the native library cannot be loaded, rootDir stays empty and the
                    // SharedPreferences fallback below is used.
                    rootDir = MMKV.initialize(context)
                } catch (e: UnsatisfiedLinkError) {
                    //  Ignore
                }
            }
            // Fallback to SharedPreferences if MMKV failed to initialize
            if (TextUtils.isEmpty(rootDir)) {
                return context.getSharedPreferences("identify_config", Context.MODE_PRIVATE)
            }
            val mmkvPrefs = MMKV.defaultMMKV()
            // The file name doubles as a one-time flag inside MMKV. The old SharedPreferences file
            // is imported only on the first MMKV open, and the flag set afterwards makes later
            // opens skip the import.
            if (!mmkvPrefs.getBoolean("identify_config", false)) {
                mmkvPrefs.importFromSharedPreferences(context.getSharedPreferences("identify_config", Context.MODE_PRIVATE))
                mmkvPrefs.putBoolean("identify_config", true)
            }
            return mmkvPrefs
        }
    }
}
