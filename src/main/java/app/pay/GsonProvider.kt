/*
 * Creates one Gson with default settings and returns that same instance on every call.
 */
package app.pay

import com.google.gson.Gson

/** The one Gson of the pay SDK. */
object GsonProvider {
    private val gson = Gson()

    fun get(): Gson = gson
}
