/*
 * Bridges OkHttp callbacks to suspended callers. Each subclass fixes the Gson type of the
 * ResultWrapper it expects, and the base resumes the continuation with the unwrapped result.
 * OkHttp calls one of onFailure and onResponse, so the caller resumes with null or the result
 * rather than with an exception.
 */
package com.tools.pay

import app.pay.GsonProvider
import app.pay.ResultWrapper
import com.google.gson.reflect.TypeToken
import d8.PayRequest
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.CancellableContinuation
import model.ProductDetail
import model.ProductInfo
import model.SubscriptionInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes the continuation with the "result" of a successful pay backend answer, or with null on a
 * failed call, a failed answer or unreadable JSON.
 */
open class PayBackendCallback<T>(
    private val continuation: CancellableContinuation<T?>,
    private val type: Type
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWith(Result.success(null))
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx answer or a missing body becomes an empty string. Gson reads that as null, so
        // it ends in the same null result as a network failure.
        val body = if (response.isSuccessful) response.body?.string().orEmpty() else ""
        val result = try {
            val wrapper = GsonProvider.get().fromJson<ResultWrapper<T>>(body, type)
            // A wrapper without a status counts as failed; the result passes through only when
            // isSuccess() is true.
            if (wrapper?.status()?.isSuccess() == true) wrapper.result else null
        } catch (e: Exception) {
            null
        }
        continuation.resumeWith(Result.success(result))
    }
}

class UserInfoCallback(continuation: CancellableContinuation<ProductInfo?>) :
    PayBackendCallback<ProductInfo>(continuation, object : TypeToken<ResultWrapper<ProductInfo>>() {}.type)

class SubscribeInfoCallback(continuation: CancellableContinuation<ProductDetail?>) :
    PayBackendCallback<ProductDetail>(continuation, object : TypeToken<ResultWrapper<ProductDetail>>() {}.type)

/**
 * Parses the result as SubscriptionInfo but hands it to its caller typed as Any.
 */
class SkuConfigCallback(continuation: CancellableContinuation<Any?>) :
    PayBackendCallback<Any>(continuation, object : TypeToken<ResultWrapper<SubscriptionInfo>>() {}.type)

class PayRequestCallback(continuation: CancellableContinuation<PayRequest?>) :
    PayBackendCallback<PayRequest>(continuation, object : TypeToken<ResultWrapper<PayRequest>>() {}.type)
