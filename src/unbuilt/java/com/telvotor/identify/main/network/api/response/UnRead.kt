package com.telvotor.identify.main.network.api.response

import androidx.annotation.Keep
import v6.b_2

@Keep
class UnRead {
    @b_2(value = "unread")
    var unread = 0
}
