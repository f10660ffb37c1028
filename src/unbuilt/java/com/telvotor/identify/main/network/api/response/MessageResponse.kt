package com.telvotor.identify.main.network.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import v6.b_2

@Keep
class MessageResponse : BaseResponse() {
    @b_2(value = "result")
    var message: Message? = null

    @Keep
    class Message {
        @b_2(value = "data")
        var contentList: MutableList<Content>? = null

        @b_2(value = "curPage")
        var curPage = 0

        @b_2(value = "pageSize")
        var pageSize = 0
    }

    @Keep
    class Content() : Parcelable {
        @b_2(value = "msg")
        var msg: String? = null

        @b_2(value = "title")
        var title: String? = null

        @b_2(value = "msgType")
        var msgType: String? = null

        @b_2(value = "noticeTime")
        var noticeTime: String? = null

        @b_2(value = "isRead")
        var isRead = 0

        @b_2(value = "id")
        var id = 0

        constructor(parcel: Parcel) : this() {
            msg = parcel.readString()
            title = parcel.readString()
            msgType = parcel.readString()
            noticeTime = parcel.readString()
            isRead = parcel.readInt()
            id = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(msg)
            parcel.writeString(title)
            parcel.writeString(msgType)
            parcel.writeString(noticeTime)
            parcel.writeInt(isRead)
            parcel.writeInt(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }

    }
}
