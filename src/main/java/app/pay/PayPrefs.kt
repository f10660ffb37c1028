/*
 * Keeps the SDK's flags and push token in the private "pay_sdk" SharedPreferences through
 * delegated properties. Each read goes straight to the store, and each write is applied
 * asynchronously. PayHelper.context must be ready before this object is first touched, because its
 * init forces the store to load.
 */
package app.pay

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal object PayPrefs {
    var isFirstOpen: Boolean by createPref("k_isfstop", true)
    /**
     * A null default falls back to false in createPref.
     */
    var hasRegister: Boolean by createPref("k_hasregis", null)
    var isExchangeVip: Boolean by createPref("k_isexchvp", null)
    var isVipPref: Boolean by createPref("k_isvpi", null)
    var pushDeviceToken: String? by
        PrefProperty("k_pualdtk", PrefStringDecoder(this), PrefStringEncoder(this))
    var notificationSwitch: Boolean by createPref("k_notienble", true)

    val prefs: SharedPreferences by lazy(PrefsSupplier)

    init {
        // 提前加载SharedPreferences
        prefs.edit()
    }

    /**
     * Supplies the store lazily, so the context is read on first use, not when the class loads.
     */
    object PrefsSupplier : () -> SharedPreferences {
        override fun invoke(): SharedPreferences =
            PayHelper.context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE)
    }

    class PrefProperty<V>(
        private val key: String?,
        val decode: (key: String) -> V,
        val encode: (key: String, value: V) -> Unit
    ) : ReadWriteProperty<Any, V> {
        override fun getValue(thisRef: Any, property: KProperty<*>): V {
            // A null key falls back to the property's own name.
            return decode(key ?: property.name)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: V) {
            encode(key ?: property.name, value)
        }
    }

    private fun createPref(key: String, default: Boolean?) = PayPrefs.PrefProperty(
        key,
        { prefs.getBoolean(it, default ?: false) },
        { k, v -> prefs.edit().putBoolean(k, v).apply() })
}
