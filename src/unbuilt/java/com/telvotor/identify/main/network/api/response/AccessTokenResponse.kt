package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class AccessTokenResponse : BaseResponse() {
    @b_2(value = "result")
    var result: AccessToken? = null

    @Keep
    class AccessToken {
        @b_2(value = "access_token")
        var token: String? = null

        @b_2(value = "expires_in")
        var expiresTime: Long = 0
    }
}
