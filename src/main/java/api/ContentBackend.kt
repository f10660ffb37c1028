/*
 * Performs blocking HTTP GETs relative to a configurable base URL and parses each JSON body into
 * the requested class with Gson. Because calls block, they must run off the main thread.
 */
package api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The content backend (plant articles, message centre). Its address is a setting: the system
 * property lens.content.url, else the local stand-in's default port.
 */
object ContentBackend {
    /**
     * Read once, when the object is first used; assigning it later changes every following
     * request.
     */
    var baseUrl: String = System.getProperty("lens.content.url", "http://127.0.0.1:8091/")

    private val client = OkHttpClient()
    private val gson = Gson()

    /** Blocking GET of [path] (relative to [baseUrl]), read as [type]. */
    @Throws(IOException::class)
    fun <T> get(path: String, type: Class<T>): T {
        // Trailing slashes are trimmed and exactly one is added, so a base with or without a final
        // slash joins the path the same way.
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + path).build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string()
            // A non-2xx status or a missing body throws IOException; use closes the response in
            // every case.
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}")
            return gson.fromJson(body, type)
        }
    }
}
