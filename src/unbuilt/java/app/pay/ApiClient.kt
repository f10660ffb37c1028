package app.pay

import com.google.gson.k_2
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

    fun baseUrl(): String {
        val environment = PayHelper.getPayConfig().environment
        return if (environment == PayEnvironment.TEST) {
            "http://10.48.0.82:9977"
        } else {
            "https://pay-api.example"
        }
    }

    fun login(): Boolean {
        val postUrl = baseUrl() + "/api/v1/user/login"
        val emptyBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(postUrl)
            .header("Register", "true")
            .post(emptyBody)
            .build()
        try {
            val response = client.newCall(request)
                .execute()
            val responseStr = if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else {
                ""
            }

            //解析自定义逻辑
            val jsonObject =
                GsonProvider.get().b(k_2::class.java, responseStr)
            val messsage =
                ((jsonObject as k_2).a["message"]) as k_2
            if (messsage.a["code"].a() == 200) {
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
        val apiResponse = suspendCancellableCoroutine<Any?> { continuation ->
            client.newCall(request)
                .enqueue(ContinuationCallback(continuation, 0))
        } as ApiResponse?
        return apiResponse?.status()?.isSuccess() == true
    }
}
