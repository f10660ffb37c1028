package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class ArticleItem {
    @b_2(value = "type")
    var type = 1

    @b_2(value = "content")
    var content: String? = null
}
