/*
 * Groups a medal type's id, name, icon, text fields and mutable status with an optional list of
 * its levels, and parcels the whole tree by hand. The scalar fields are written first, in
 * declaration order. The level list follows as a presence flag, a count, and then each
 * MedalLevelList written inline by its own writeToParcel. createFromParcel mirrors that layout
 * exactly and rebuilds each level through MedalLevelList.createFromParcel, so a change to either
 * class's field order must be made on both the write and read sides.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class MedalTypeVOList(
    val medalType: Int,
    val medalTypeName: String?,
    val medalTypeIcon: String?,
    val achieveAdd: String?,
    val speed: String?,
    var status: Int,
    val medalLevelList: MutableList<MedalLevelList>?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(medalType)
        out.writeString(medalTypeName)
        out.writeString(medalTypeIcon)
        out.writeString(achieveAdd)
        out.writeString(speed)
        out.writeInt(status)
        // A flag of 0 marks a null list and 1 a present one, so null and empty stay distinct after
        // a round trip; for example, an empty list writes 1 and then a count of 0, and reading it
        // back gives an empty list rather than null.
        if (medalLevelList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(medalLevelList.size)
            medalLevelList.map {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MedalTypeVOList> {

        override fun createFromParcel(parcel: Parcel): MedalTypeVOList {
            val medalType = parcel.readInt()
            val medalTypeName = parcel.readString()
            val medalTypeIcon = parcel.readString()
            val achieveAdd = parcel.readString()
            val speed = parcel.readString()
            val status = parcel.readInt()
            val list = if (parcel.readInt() == 0) null else {
                mutableListOf<MedalLevelList>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(MedalLevelList.createFromParcel(parcel))
                    }
                }
            }
            return MedalTypeVOList(
                medalType,
                medalTypeName,
                medalTypeIcon,
                achieveAdd,
                speed,
                status,
                list
            )
        }

        override fun newArray(size: Int): Array<MedalTypeVOList?> {
            return arrayOfNulls(size)
        }
    }
}
