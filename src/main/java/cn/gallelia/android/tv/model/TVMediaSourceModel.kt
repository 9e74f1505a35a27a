/*
 * Holds the fields of one video entry so it can be passed between Android components, either by
 * Java serialization or through a Parcel. The secondary constructor rebuilds an object by reading
 * the Parcel in exactly the order writeToParcel writes it, and CREATOR calls that constructor when
 * unparceling.
 */
package cn.gallelia.android.tv.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * TV端视频model
 */
data class TVMediaSourceModel(var vidioType: Int? = 0, var vidioUri: String?= "", var videoName: String? = "",
                              var imageUri: String? ="", var lessionId: String? = "", var corseId : String? = "", var duration: Double? = 0.0,
                              var extParam: String? = "", var encryptVersion: String? = ""):Serializable, Parcelable {
    /**
     * Reads must follow writeToParcel's order. vidioType and duration use readValue, so a null
     * that was written comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
    parcel.readValue(Int::class.java.classLoader) as? Int,
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readValue(Double::class.java.classLoader) as? Double,
    parcel.readString(),
    parcel.readString()) {
    }

    /**
     * writeValue tags the Int and Double fields with their type and allows null. Swapping any two
     * writes would shift every later field on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(vidioType)
        parcel.writeString(vidioUri)
        parcel.writeString(videoName)
        parcel.writeString(imageUri)
        parcel.writeString(lessionId)
        parcel.writeString(corseId)
        parcel.writeValue(duration)
        parcel.writeString(extParam)
        parcel.writeString(encryptVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so the platform can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TVMediaSourceModel> {
        override fun createFromParcel(parcel: Parcel): TVMediaSourceModel {
            return TVMediaSourceModel(parcel)
        }

        override fun newArray(size: Int): Array<TVMediaSourceModel?> {
            return arrayOfNulls(size)
        }
    }
}
