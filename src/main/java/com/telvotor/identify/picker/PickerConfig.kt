/*
 * Holds the picker's options as global mutable state in a Kotlin object, so values stay set from
 * one launch to the next until a caller changes them. PickerParam is an immutable, parcelable
 * snapshot of the options. The two callbacks are not part of it and stay in PickerConfig.
 */
package com.telvotor.identify.picker

import android.os.Parcel
import android.os.Parcelable
import app.loader.MediaItem

/**
 * The picker's settings, set by its caller before each launch and handed to the screen as a
 * PickerParam.
 */
object PickerConfig {
    var maxCount = -1
    var mediaType = 1
    var columnCount = 1
    var multiSelect = false
    var showVideo = false
    var showCamera = false
    var resultActivity: Class<*>? = null
    var onResumeCallback: (() -> Unit)? = null
    var onSelectionCallback: ((List<MediaItem>, MediaItem?, Boolean) -> Boolean)? = null

    class PickerParam(
        val maxCount: Int,
        val mediaType: Int,
        val columnCount: Int,
        val showCamera: Boolean,
        val showVideo: Boolean,
        val multiSelect: Boolean,
        val preview: Boolean,
        val resultActivity: Class<*>?
    ) : Parcelable {

        /**
         * The write order must match createFromParcel exactly: three ints, then four flags as 1 or
         * 0, then the class. Swapping two lines would silently swap values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(maxCount)
            dest.writeInt(mediaType)
            dest.writeInt(columnCount)
            dest.writeInt(if (showCamera) 1 else 0)
            dest.writeInt(if (showVideo) 1 else 0)
            dest.writeInt(if (multiSelect) 1 else 0)
            dest.writeInt(if (preview) 1 else 0)
            // Class objects are Serializable, so both null and a class reference round-trip.
            dest.writeSerializable(resultActivity)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<PickerParam> {
            /**
             * Reads in the same order as writeToParcel; any nonzero int reads back as true.
             */
            override fun createFromParcel(source: Parcel): PickerParam = PickerParam(
                source.readInt(), source.readInt(), source.readInt(), source.readInt() != 0,
                source.readInt() != 0, source.readInt() != 0, source.readInt() != 0,
                source.readSerializable() as Class<*>?
            )

            override fun newArray(size: Int): Array<PickerParam?> = arrayOfNulls(size)
        }
    }
}
