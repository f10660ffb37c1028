package app.pay

internal class PrefStringEncoder(private val owner:PayPrefs) : (String, String?) -> Unit {
    override fun invoke(key: String, it: String?) {
        owner.prefs.edit().putString(key, it).apply()
    }
}
