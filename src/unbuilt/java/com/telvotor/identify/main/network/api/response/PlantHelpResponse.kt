package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class PlantHelpResponse : BaseResponse() {
    @b_2(value = "result")
    var result: MutableList<Article>? = null

    @Keep
    class Article {
        @b_2(value = "id")
        var id: Long = -1

        @b_2(value = "coverImageUrl")
        var cover: String? = null

        @b_2(value = "summary")
        var summary: String? = null

        @b_2(value = "title")
        var title: String? = null
    }
}
