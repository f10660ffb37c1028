package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class AccessTokenResponse : BaseResponse() {
    @SerializedName(value = "result")
    var result: AccessToken? = null

    @Keep
    class AccessToken {
        @SerializedName(value = "access_token")
        var token: String? = null

        @SerializedName(value = "expires_in")
        var expiresTime: Long = 0
    }
}
