package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DishesClassifyResponse : ClassifyResponse() {
    @SerializedName(value = "result")
    var objectList: MutableList<DishesResult>? = null

    @Keep
    class DishesResult {

        @SerializedName(value = "has_calorie")
        var hasCalorie = false

        @SerializedName(value = "probability")
        var objScore = 0f

        @SerializedName(value = "name")
        var objName: String? = null

        @SerializedName(value = "calorie")
        var calorie: String? = null

    }
}
