package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CommonClassifyResponse : ClassifyResponse() {
    @SerializedName(value = "result")
    var objectList: MutableList<ObjectResult>? = null

    @Keep
    class ObjectResult {
        @SerializedName(value = "score")
        var objScore = 0f

        @SerializedName(value = "name")
        var objName: String? = null

        @SerializedName(value = "location")
        var location: ObjectLocation? = null

        @Keep
        class ObjectLocation {
            @SerializedName(value = "left")
            var left = 0

            @SerializedName(value = "top")
            var top = 0

            @SerializedName(value = "width")
            var width = 0

            @SerializedName(value = "height")
            var height = 0
        }
    }
}
