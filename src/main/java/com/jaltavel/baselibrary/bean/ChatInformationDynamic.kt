/*
 * Holds a record that Moshi fills from JSON keys named like its properties, and that Android can
 * pass between components as a Parcelable. writeToParcel writes every property in constructor
 * order, nesting GuardInfo's own parcel data inline. CREATOR.createFromParcel reads the values
 * back in exactly that order. Adding, removing or reordering a property therefore means changing
 * both methods together, or every later value is misread.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
data class ChatInformationDynamic(
    @Json(name = "type")
    var type: Int,
    @Json(name = "mediaArr")
    val mediaArr: String,
    @Json(name = "thumb")
    val thumb: String,
    @Json(name = "mixedFlow")
    val mixedFlow: Boolean,
    @Json(name = "guardInfo")
    var guardInfo: GuardInfo,
    @Json(name = "guardLogo")
    var guardLogo: Boolean,
    @Json(name = "job")
    val job: String,
    @Json(name = "character")
    var character: String,
    @Json(name = "refutesRumors")
    var refutesRumors: String,
    @Json(name = "payUserId")
    var payUserId : Long,
    @Json(name = "riskTipsUrl")
    var riskTipsUrl: String,
    @Json(name = "logout")
    var logout: Int,
    @Json(name = "qipaoA")
    var qipaoA: String,
    @Json(name = "qipaoB")
    var qipaoB: String,
    @Json(name = "headboxA")
    var headboxA: String,
    @Json(name = "headboxB")
    var headboxB: String,
    @Json(name = "intimacyLev")
    var intimacyLev: Int,
    @Json(name = "guardNum")
    var guardNum: Int,
    @Json(name = "a1")
    var a1: Int,
    @Json(name = "b1")
    var b1: Int,
    @Json(name = "c1")
    var c1: Boolean,
    @Json(name = "d1")
    var d1: String,
    @Json(name = "g1")
    var g1: Boolean
) : Parcelable {

    /**
     * Each write must stay at the same position as the matching read in createFromParcel, because
     * Parcel values carry no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(mediaArr)
        parcel.writeString(thumb)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero int
        // as true.
        parcel.writeInt(if (mixedFlow) 1 else 0)
        // GuardInfo is written inline with no class name or null marker, so the reader must call
        // GuardInfo.CREATOR directly at this same position.
        guardInfo.writeToParcel(parcel, flags)
        parcel.writeInt(if (guardLogo) 1 else 0)
        parcel.writeString(job)
        parcel.writeString(character)
        parcel.writeString(refutesRumors)
        parcel.writeLong(payUserId)
        parcel.writeString(riskTipsUrl)
        parcel.writeInt(logout)
        parcel.writeString(qipaoA)
        parcel.writeString(qipaoB)
        parcel.writeString(headboxA)
        parcel.writeString(headboxB)
        parcel.writeInt(intimacyLev)
        parcel.writeInt(guardNum)
        parcel.writeInt(a1)
        parcel.writeInt(b1)
        parcel.writeInt(if (c1) 1 else 0)
        parcel.writeString(d1)
        parcel.writeInt(if (g1) 1 else 0)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatInformationDynamic> {
        override fun createFromParcel(parcel: Parcel): ChatInformationDynamic {
            // The arguments follow the constructor order, which mirrors the write order. Each !!
            // throws if a string slot reads back null; the writer never writes one, since every
            // string property is non-null.
            return ChatInformationDynamic(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                GuardInfo.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Parcel uses this when reading arrays of this type; the slots start as null and are
         * filled later.
         */
        override fun newArray(size: Int): Array<ChatInformationDynamic?> {
            return arrayOfNulls(size)
        }
    }
}
