package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UnReadResponse : BaseResponse() {
    @SerializedName(value = "result")
    var result: UnRead? = null
}
