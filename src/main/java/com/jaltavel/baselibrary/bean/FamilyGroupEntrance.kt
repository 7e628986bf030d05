/*
 * Describes a family group chat entrance: display texts, icons, level, family id and a joined
 * flag, each defaulting to empty, zero or false. Its Creator and writeToParcel copy the fields in
 * and out of a Parcel by hand, so both must keep one field order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description： 家族群聊入口
 */
data class FamilyGroupEntrance(
    val entranceHeadImg: String = "",
    val entranceSubTitle: String = "",
    val entranceTitle: String = "",
    val familyGroupIcon: String = "",
    val familyGroupName: String = "",
    val txGroupId: String = "",
    val playNumText: String = "",
    val familyGroupLev: Int = 0,
    var familyId: Long = 0,
    val haveFamilyGroup: Boolean = false //是否已经加入
) : Parcelable {
    class Creator : Parcelable.Creator<FamilyGroupEntrance> {
        override fun createFromParcel(parcel: Parcel): FamilyGroupEntrance {
            // Arguments are read by position, so this order must match writeToParcel exactly. A
            // new field must be added at the same spot in both methods, or every later value
            // shifts into the wrong property.
            val familyGroupEntrance = FamilyGroupEntrance(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0
            )
            return familyGroupEntrance
        }

        override fun newArray(size: Int): Array<FamilyGroupEntrance?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entranceHeadImg)
        parcel.writeString(entranceSubTitle)
        parcel.writeString(entranceTitle)
        parcel.writeString(familyGroupIcon)
        parcel.writeString(familyGroupName)
        parcel.writeString(txGroupId)
        parcel.writeString(playNumText)
        parcel.writeInt(familyGroupLev)
        parcel.writeLong(familyId)
        // The Boolean is stored as an Int, 1 for true and 0 for false. createFromParcel reads any
        // nonzero value back as true.
        parcel.writeInt(if (haveFamilyGroup) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyGroupEntrance> = Creator()
    }
}
