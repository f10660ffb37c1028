package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ArticalPage {
    @SerializedName(value = "articleId")
    var articalId = 0L

    @SerializedName(value = "title")
    var title: String? = null

    @SerializedName(value = "contentList")
    var list: List<ArticleItem>? = null

    val dataList: List<ArticleItem>
        get() {
            val list = mutableListOf<ArticleItem>()
            val item = ArticleItem()
            item.type = 0
            item.content = title
            list.add(item)
            list.addAll(this.list ?: mutableListOf())
            return list.toList()
        }

}
