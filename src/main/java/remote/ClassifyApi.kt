/*
 * A Retrofit interface made of suspend calls. Callers run them in a coroutine and get either the
 * parsed response or a thrown exception. The token goes in the access_token query parameter and
 * the image goes in a form field.
 */
package remote

import com.telvotor.identify.main.network.api.response.AccessTokenResponse
import com.telvotor.identify.main.network.api.response.CommonClassifyResponse
import com.telvotor.identify.main.network.api.response.ObjectClassifyResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The image recognition backend: an access token, then a base64 image per request.
 */
interface ClassifyApi {
    /**
     * Takes no parameters; the token in its response is what the other calls take as token.
     */
    @POST("api/v1/ai/token")
    suspend fun requestAccessToken(): AccessTokenResponse

    /**
     * FormUrlEncoded puts image in the request body, URL-encoded, which keeps a long base64 string
     * out of the URL.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v2/advanced_general")
    suspend fun objectClassify(@Query("access_token") token: String, @Field("image") image: String): ObjectClassifyResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/multi_object_detect")
    suspend fun commonClassify(@Query("access_token") token: String, @Field("image") image: String): CommonClassifyResponse

    /** The classify of one menu (the common result screen). */
    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/classify/{kind}")
    suspend fun classify(@Path("kind") kind: Int, @Query("access_token") token: String, @Field("image") image: String): CommonClassifyResponse
}
