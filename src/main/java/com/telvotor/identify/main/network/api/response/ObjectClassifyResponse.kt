package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ObjectClassifyResponse : ClassifyResponse() {
    @SerializedName(value = "result")
    var objectList: MutableList<ObjectResult>? = null

    @Keep
    class ObjectResult {
        @SerializedName(value = "score")
        var objScore = 0f

        @SerializedName(value = "root")
        var objClass: String? = null

        @SerializedName(value = "keyword")
        var objName: String? = null

    }
}
