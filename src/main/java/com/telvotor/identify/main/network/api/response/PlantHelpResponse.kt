package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PlantHelpResponse : BaseResponse() {
    @SerializedName(value = "result")
    var result: MutableList<Article>? = null

    @Keep
    class Article {
        @SerializedName(value = "id")
        var id: Long = -1

        @SerializedName(value = "coverImageUrl")
        var cover: String? = null

        @SerializedName(value = "summary")
        var summary: String? = null

        @SerializedName(value = "title")
        var title: String? = null
    }
}
