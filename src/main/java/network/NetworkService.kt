/*
 * Each createApi call builds a fresh OkHttp client with fixed timeouts and a Retrofit instance
 * with a Gson converter, then returns the generated ClassifyApi implementation.
 */
package network

import android.content.Context
import okhttp3.OkHttpClient
import remote.ClassifyApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the recognition backend's API. Its address is a setting: the system property
 * lens.classify.url, else the local stand-in's default port.
 */
class NetworkService(val context: Context) {

    fun createApi(): ClassifyApi {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ClassifyApi::class.java)
    }

    companion object {
        /**
         * Because this is a getter, the property is read on every createApi call, so a changed
         * system property takes effect on the next call. Retrofit rejects a base URL that does not
         * end in a slash.
         */
        val baseUrl: String get() = System.getProperty("lens.classify.url", "http://127.0.0.1:8092/")

        fun create(context: Context): NetworkService = NetworkService(context)
    }
}
