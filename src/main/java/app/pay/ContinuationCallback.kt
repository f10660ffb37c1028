/*
 * Bridges OkHttp's asynchronous callbacks to a suspended coroutine, always resuming with a success
 * value and never with an exception. The mode number picks the parsing: 0 decodes the body as
 * ApiResponse, and any other value decodes a ResultWrapper and hands back its product list.
 * Network errors, unsuccessful statuses and parse failures all resume with null, so the caller is
 * never left suspended.
 */
package app.pay

import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation
import model.ApiResponse
import model.Product
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ContinuationCallback(
    val continuation: CancellableContinuation<Any?>,
    private val isAuditVip: Int
):Callback {

    override fun onFailure(call: Call, e: IOException) {
        // 0 selects ApiResponse parsing, and every other value selects product-list parsing.
        when(isAuditVip){
            0-> {
                // A network error becomes a null result, so callers must treat null as failure.
                continuation.resumeWith(Result.success(null))
            }
            else-> {
                e.printStackTrace()
                continuation.resumeWith(Result.success(null))
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        when(isAuditVip){
            0->{
                if (response.isSuccessful){
                    // 返回JSON字符串
                    val responseStr =
                        response.body?.string()
                    try {
                        val responseData =
                            GsonProvider.get()
                                .fromJson<ApiResponse>(
                                    responseStr.orEmpty(),
                                    ApiResponse::class.java
                                )

                        continuation.resumeWith(Result.success(responseData))
                    } catch (e: Exception) {
                        continuation.resumeWith(Result.success(null))
                    }
                }else{
                    continuation.resumeWith(Result.success(null))
                }
            }
            else->{
                val responseBody = if (response.isSuccessful){
                    response.body?.string().orEmpty()
                }else{
                    ""
                }
                // Stays null unless the body parses and its result field holds a list. For
                // example, an empty body or a body with a null result resumes with null.
                var result:Any? = null
                if (responseBody.isNotEmpty()) {
                    try {
                        val Rslt = GsonProvider.get().fromJson<ResultWrapper<List<Product>>>(responseBody,object :
                            TypeToken<ResultWrapper<List<Product>>>(){}.type)
                        if (Rslt!=null) {
                            // Only the outer List type is checked at run time. The element type is
                            // not checked, because generic types are erased.
                            if (Rslt.result is List<*>) {
                                result = Rslt.result
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                continuation.resumeWith(Result.success(result))
            }

        }


    }
}
