package com.telvotor.identify.main.network.api.response

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class ClassifyResponse {
    @SerializedName(value = "error_code")
    var errorCode = 0L

    @SerializedName(value = "result_num")
    var num = 0L

    @SerializedName(value = "error_msg")
    var errorMsg: String? = null

    // The stored value is only written by the setter; the getter derives the result from the error fields.
    var isSuccess: Boolean = true
        get() {
            return TextUtils.isEmpty(errorMsg) || errorCode == 0L
        }
}
