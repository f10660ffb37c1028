package com.telvotor.identify.main.network.api.response

import android.text.TextUtils
import androidx.annotation.Keep
import v6.b_2

@Keep
open class ClassifyResponse {
    @b_2(value = "error_code")
    var errorCode = 0L

    @b_2(value = "result_num")
    var num = 0L

    @b_2(value = "error_msg")
    var errorMsg: String? = null

    // The stored value is only written by the setter; the getter derives the result from the error fields.
    var isSuccess: Boolean = true
        get() {
            return TextUtils.isEmpty(errorMsg) || errorCode == 0L
        }
}
