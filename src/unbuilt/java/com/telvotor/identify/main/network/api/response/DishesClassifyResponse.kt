package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class DishesClassifyResponse : ClassifyResponse() {
    @b_2(value = "result")
    var objectList: MutableList<DishesResult>? = null

    @Keep
    class DishesResult {

        @b_2(value = "has_calorie")
        var hasCalorie = false

        @b_2(value = "probability")
        var objScore = 0f

        @b_2(value = "name")
        var objName: String? = null

        @b_2(value = "calorie")
        var calorie: String? = null

    }
}
