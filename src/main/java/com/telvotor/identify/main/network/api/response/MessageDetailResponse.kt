package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MessageDetailResponse : BaseResponse() {
    @SerializedName(value = "result")
    var message: MessageResponse.Content? = null
}
