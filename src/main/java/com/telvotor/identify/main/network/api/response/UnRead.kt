package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UnRead {
    @SerializedName(value = "unread")
    var unread = 0
}
