package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class CommonClassifyResponse : ClassifyResponse() {
    @b_2(value = "result")
    var objectList: MutableList<ObjectResult>? = null

    @Keep
    class ObjectResult {
        @b_2(value = "score")
        var objScore = 0f

        @b_2(value = "name")
        var objName: String? = null

        @b_2(value = "location")
        var location: ObjectLocation? = null

        @Keep
        class ObjectLocation {
            @b_2(value = "left")
            var left = 0

            @b_2(value = "top")
            var top = 0

            @b_2(value = "width")
            var width = 0

            @b_2(value = "height")
            var height = 0
        }
    }
}
