/*
 * Reads a string from PayPrefs' store, returning an empty string when the key is absent.
 */
package app.pay

internal class PrefStringDecoder(
    private val owner:PayPrefs
) : (String) -> String? {
    override fun invoke(key: String): String? {
        return owner.prefs.getString(key, "")
    }
}
