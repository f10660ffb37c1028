package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BaseResponse {
    @SerializedName(value = "ret")
    var code = 0
        private set

    @SerializedName(value = "serverTime")
    var serverTime = 0L
        private set

    val isSuccess: Boolean
        get() = 200 == code
}
