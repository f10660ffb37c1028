package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class MessageDetailResponse : BaseResponse() {
    @b_2(value = "result")
    var message: MessageResponse.Content? = null
}
