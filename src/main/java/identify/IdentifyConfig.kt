/*
 * Gives typed access to the shared identify store through a process-wide IdentifyConfig that opens
 * the store with BaseConfig.openPrefs on first use. Each getter reads one fixed key and returns
 * null, or a fixed default, when nothing is stored under it.
 */
package identify

import android.content.Context
import android.content.SharedPreferences

class IdentifyConfig(context: Context) : BaseConfig() {
    /**
     * Used by createPrefs to open the store lazily; the context from the first getInstance call is
     * kept for as long as the instance lives.
     */
    val context = context

    interface ConfigProvider {
        fun getConfig(): IdentifyConfig
    }

    /**
     * Stored values are found only under these exact keys, so renaming one leaves earlier saved
     * values unreachable.
     */
    val keyPrivacyAgreed = "k_i_p_c"
    val keyKoid = "koid"
    val keyRcp = "k_i_r_c_p"
    val keyAccessToken = "k_a_t"
    val keyAccessTokenExpire = "k_a_t_e_t"
    val keyUserHeight = "k_r_u_h"
    val keyImei = "i_m_e_i_m_d"
    val keyImeiNoMd = "i_m_e_i_n_m_d"
    val keyAi = "a_i"
    val keyRangingQuota = "k_r_q"


    override fun createPrefs(): SharedPreferences {
        return openPrefs(context)
    }

    fun getAi(): String? {
        return getPrefs().getString(keyAi, null)
    }

    fun getImei(): String? {
        return getPrefs().getString(keyImei, null)
    }

    fun getImeiNoMd(): String? {
        return getPrefs().getString(keyImeiNoMd, null)
    }

    fun getKoid(): String? {
        return getPrefs().getString(keyKoid, null)
    }

    fun getHeight() : Int {
        // Returns 165 when no height has been stored yet.
        return getPrefs().getInt(keyUserHeight, 165)
    }

    fun setHeight(height: Int) {
        getPrefs().edit().putInt(keyUserHeight, height).apply()
    }

    /**
     * The rangings left, as stored under keyRangingQuota; 0 while none is stored.
     */
    fun remainingQuota(): Int {
        // A quota of 0 cannot be told apart from no quota having been stored.
        return getPrefs().getInt(keyRangingQuota, 0)
    }

    companion object {
        /**
         * This is publicly writable, so setting it to null makes the next getInstance build a
         * fresh instance.
         */
        var instance: IdentifyConfig? = null

        /**
         * Double-checked creation: the outer check skips the lock once an instance exists, and the
         * inner check stops two threads that both saw null from each creating one.
         */
        fun getInstance(context: Context): IdentifyConfig? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IdentifyConfig(context)
                    }
                }
            }
            // This is non-null after the block above, unless another thread clears instance in
            // between.
            return instance
        }
    }

}
