/*
 * A mutable message record that travels in Intents and Bundles as a Parcelable. writeToParcel
 * writes the six fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * A message of the message centre, from the list or from a push (whose msgId names the message);
 * status 1 once its payment succeeded.
 */
class PushMessage(
    var id: String? = null,
    var title: String? = null,
    var content: String? = null,
    var time: String? = null,
    var msgId: String? = null,
    var status: Int = 0,
) : Parcelable {

    /**
     * Reads must mirror writeToParcel exactly: id, title, content, time and msgId as strings, then
     * status as an int. Swapping two reads would silently put one field's text into another.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(time)
        parcel.writeString(msgId)
        parcel.writeInt(status)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PushMessage> {
        override fun createFromParcel(parcel: Parcel) = PushMessage(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PushMessage>(size)
    }
}
