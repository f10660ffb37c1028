package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class ObjectClassifyResponse : ClassifyResponse() {
    @b_2(value = "result")
    var objectList: MutableList<ObjectResult>? = null

    @Keep
    class ObjectResult {
        @b_2(value = "score")
        var objScore = 0f

        @b_2(value = "root")
        var objClass: String? = null

        @b_2(value = "keyword")
        var objName: String? = null

    }
}
