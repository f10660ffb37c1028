package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ArticleDetailResponse : BaseResponse() {
    @SerializedName(value = "result")
    var result: ArticalPage? = null
}
