/*
 * Builds the shared HTTP clients and makes the two direct backend calls. login posts an empty JSON
 * body, and auditVip posts a name and password, then suspends until ContinuationCallback resumes
 * it. Requests sent through client pass RegisterInterceptor first, which may call login before the
 * real request goes out. login marks its own request with the Register header so the interceptor
 * lets it through instead of calling login again. baseUrl is read on every call, so a change to
 * the override takes effect on the next request.
 */
package app.pay

import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import model.ApiResponse
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion

object ApiClient {

    /**
     * Built once, on first access. Application interceptors run in the order they are added, so
     * RegisterInterceptor is outermost and LoggingInterceptor sees the request after the other two
     * have handled it.
     */
    val client: OkHttpClient by lazy {
        val tlsSpec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .allEnabledCipherSuites()
            .build()
        val cleartextSpec = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(tlsSpec, cleartextSpec))
            .addInterceptor(RegisterInterceptor())
            .addInterceptor(ParamsInterceptor())
            .addInterceptor(LoggingInterceptor())
            .build()
    }

    /**
     * Has the same timeouts and connection specs as client but no RegisterInterceptor, so calls
     * made with it never trigger a login.
     */
    val plainClient: OkHttpClient by lazy {
        val tlsSpec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .allEnabledCipherSuites()
            .build()
        val cleartextSpec = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(tlsSpec, cleartextSpec))
            .addInterceptor(ParamsInterceptor())
            .addInterceptor(LoggingInterceptor())
            .build()
    }

    fun client() = client

    fun baseUrl(): String {
        // The setting AppConstants.baseUrl, when given, names the backend to use.
        AppConstants.baseUrl?.let { return it }
        // With no override, the configured environment picks between the test host and the
        // production host.
        val environment = PayHelper.payConfig.environment
        return if (environment == PayEnvironment.TEST) {
            "http://10.48.0.82:9977"
        } else {
            "https://pay-api.example"
        }
    }

    /**
     * Runs as a blocking call and returns true only when the body parses and message.code is 200.
     * An unsuccessful status gives an empty string, which yields no object, so the next access
     * throws, the exception is caught, and false is returned.
     */
    fun login(): Boolean {
        val postUrl = baseUrl() + "/api/v1/user/login"
        val emptyBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(postUrl)
            .header("Register", "true")
            .post(emptyBody)
            .build()
        try {
            // Runs on the calling thread. When RegisterInterceptor calls login, that is the thread
            // of the request being intercepted.
            val response = client.newCall(request)
                .execute()
            val responseStr = if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else {
                ""
            }

            //解析自定义逻辑
            val jsonObject =
                GsonProvider.get().fromJson(responseStr, JsonObject::class.java)
            val message =
                jsonObject.get("message") as JsonObject
            if (message.get("code").asInt == 200) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    suspend fun auditVip(name: String, pwd: String): Boolean {
        val postUrl = baseUrl() + "/api/v1/vip/audit"
        val body = mapOf("name" to name, "pwd" to pwd).toJsonBody()
        val request = Request.Builder()
            .url(postUrl)
            .post(body)
            .build()
        // Passing 0 makes ContinuationCallback parse the body as ApiResponse. Any failure resumes
        // with null, so the method returns false.
        val apiResponse = suspendCancellableCoroutine<Any?> { continuation ->
            client.newCall(request)
                .enqueue(ContinuationCallback(continuation, 0))
        } as ApiResponse?
        return apiResponse?.status()?.isSuccess() == true
    }
}
