/*
 * Carries one gift-wall entry and makes it Parcelable so it can pass through Android intents and
 * bundles. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * because a Parcel stores values by position, not by name.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class GiftWallVOList(
    val giftId: Long,
    val status: Int,
    val giftStatus: Int,
    val num: Int,
    val type: Int,
    val achieve: Int,
    val giftName: String?,
    val desc: String?,
    val giftIcon:String?,
    val price:String?,
    val giftResourceUrl:String?
) : Parcelable {

    /**
     * Writes the Long first, then five Ints, then five nullable Strings. Reordering these without
     * matching createFromParcel shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(giftId)
        parcel.writeInt(status)
        parcel.writeInt(giftStatus)
        parcel.writeInt(num)
        parcel.writeInt(type)
        parcel.writeInt(achieve)
        parcel.writeString(giftName)
        parcel.writeString(desc)
        parcel.writeString(giftIcon)
        parcel.writeString(price)
        parcel.writeString(giftResourceUrl)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GiftWallVOList> {
            // Reads the values back in write order, and the constructor call takes each one by
            // position.
            override fun createFromParcel(parcel: Parcel): GiftWallVOList {
                return GiftWallVOList(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GiftWallVOList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
