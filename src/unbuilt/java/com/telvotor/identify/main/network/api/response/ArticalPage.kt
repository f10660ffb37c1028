package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class ArticalPage {
    @b_2(value = "articleId")
    var articalId = 0L

    @b_2(value = "title")
    var title: String? = null

    @b_2(value = "contentList")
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
