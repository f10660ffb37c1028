package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
open class BaseResponse {
    @b_2(value = "ret")
    var code = 0
        private set

    @b_2(value = "serverTime")
    var serverTime = 0L
        private set

    val isSuccess: Boolean
        get() = 200 == code
}
