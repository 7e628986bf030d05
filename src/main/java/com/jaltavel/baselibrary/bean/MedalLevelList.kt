/*
 * Holds one medal level (its progress counts, icon strings, name, description and two extra text
 * fields) and makes it Parcelable by hand. writeToParcel writes the four ints and then the six
 * nullable strings in declaration order. The private Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order, so the two sequences must stay
 * aligned or values shift into the wrong fields.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class MedalLevelList(
    val level: Int,
    val status: Int,
    val currentSchedule: Int,
    val totalSchedule: Int,
    val icon: String?,
    val reduceIcon: String?,
    val medalName: String?,
    val desc: String?,
    val achieveAdd: String?,
    val speed: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(level)
        out.writeInt(status)
        out.writeInt(currentSchedule)
        out.writeInt(totalSchedule)
        out.writeString(icon)
        out.writeString(reduceIcon)
        out.writeString(medalName)
        out.writeString(desc)
        out.writeString(achieveAdd)
        out.writeString(speed)
    }

    companion object CREATOR : Parcelable.Creator<MedalLevelList> {
        override fun createFromParcel(parcel: Parcel): MedalLevelList {
            return MedalLevelList(parcel)
        }

        override fun newArray(size: Int): Array<MedalLevelList?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads strictly by position, so a new property needs a matching write at the same place in
     * writeToParcel; a null string read back is accepted because every String field here is
     * nullable.
     */
    private constructor(parcel: Parcel):this(
        level = parcel.readInt(),
        status = parcel.readInt(),
        currentSchedule = parcel.readInt(),
        totalSchedule = parcel.readInt(),
        icon = parcel.readString(),
        reduceIcon = parcel.readString(),
        medalName = parcel.readString(),
        desc = parcel.readString(),
        achieveAdd = parcel.readString(),
        speed = parcel.readString()
    ){  }


}
