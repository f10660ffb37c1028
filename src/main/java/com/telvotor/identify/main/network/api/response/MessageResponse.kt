package com.telvotor.identify.main.network.api.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MessageResponse : BaseResponse() {
    @SerializedName(value = "result")
    var message: Message? = null

    @Keep
    class Message {
        @SerializedName(value = "data")
        var contentList: MutableList<Content>? = null

        @SerializedName(value = "curPage")
        var curPage = 0

        @SerializedName(value = "pageSize")
        var pageSize = 0
    }

    @Keep
    class Content() : Parcelable {
        @SerializedName(value = "msg")
        var msg: String? = null

        @SerializedName(value = "title")
        var title: String? = null

        @SerializedName(value = "msgType")
        var msgType: String? = null

        @SerializedName(value = "noticeTime")
        var noticeTime: String? = null

        @SerializedName(value = "isRead")
        var isRead = 0

        @SerializedName(value = "id")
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
