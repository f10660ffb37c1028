/*
 * Writes a string to PayPrefs' store asynchronously. A null value removes the key.
 */
package app.pay

internal class PrefStringEncoder(private val owner:PayPrefs) : (String, String?) -> Unit {
    override fun invoke(key: String, value: String?) {
        owner.prefs.edit().putString(key, value).apply()
    }
}
