package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ArticleItem {
    @SerializedName(value = "type")
    var type = 1

    @SerializedName(value = "content")
    var content: String? = null
}
