/*
 * Makes sure the device is registered before any request goes through client. It registers again
 * when the backend answers with code 300 and message H3015. Registration is ApiClient.login, run
 * synchronously and stored in PayPrefs.hasRegister. Requests that carry the Register header skip
 * both steps, which keeps login from looping through this interceptor. The response body is read
 * here in full, so a new body is built from that string before the response is returned.
 */
package app.pay

import model.ApiResponse
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RegisterInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val headersBuilder = originalRequest.headers.newBuilder()
        val isRegisterReq = originalRequest.header("Register") != null
        if (!isRegisterReq && !PayPrefs.hasRegister) {
            synchronized(this) {
                // Checked again inside the lock, so when several requests arrive at once only the
                // first one logs in and the rest see the stored result.
                if (!PayPrefs.hasRegister) {
                    val loginResult = ApiClient.login()
                    PayPrefs.hasRegister = loginResult
                }
            }
        }
        val requestBuilder = originalRequest.newBuilder()
            .headers(headersBuilder.build())
        val response = chain.proceed(requestBuilder.build())
        // 返回H3015时重新注册并重发原请求
        val responseBody = response.body
        // Reading the body consumes it, which is why it is rebuilt at the end.
        val bodyString = responseBody?.string().orEmpty()
        try {
            if (!isRegisterReq && bodyString.isNotEmpty()) {
                val apiResp = GsonProvider.get().fromJson(bodyString, ApiResponse::class.java)
                (apiResp as ApiResponse)
                if (apiResp.status()?.code() == 300 && apiResp.status()?.message() == "H3015") {
                    // The flag is cleared first, so if login fails the next request tries to
                    // register again.
                    PayPrefs.hasRegister = false
                    synchronized(this) {
                        Logger.log("H3015, register again")
                        val loginResult = ApiClient.login()
                        PayPrefs.hasRegister = loginResult
                    }
                    Logger.log("start original request again")
                    val newRequest = originalRequest.newBuilder()
                        .headers(headersBuilder.build())
                        .build()
                    // The retried response is returned as it is, without checking it for H3015
                    // again.
                    return chain.proceed(newRequest)
                }
            }
        } catch (e: Exception) {
        }
        // This path also covers a body that failed to parse, because that exception is caught
        // above.
        return response.newBuilder()
            .body(bodyString.toResponseBody(responseBody?.contentType()))
            .build()
    }
}
