/*
 * Holds one guard offer parsed from JSON by Moshi and lets Android pass it between components as a
 * Parcelable. A Parcel stores no field names, so writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order and with the same types. Android finds the reader through
 * the companion's CREATOR field.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
data class GuardInfo(
    @Json(name = "guardPayItem") var guardPayItem: List<String>,
    @Json(name = "payDesc") var payDesc: String,
    @Json(name = "bottomDesc") var bottomDesc: String,
    @Json(name = "guard") var guard: Int,
    @Json(name = "icon") var icon: String,
    @Json(name = "name") var name: String,
    @Json(name = "a") var level: Int,
    @Json(name = "b") var enabled: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(guardPayItem)
        out.writeString(payDesc)
        out.writeString(bottomDesc)
        out.writeInt(guard)
        out.writeString(icon)
        out.writeString(name)
        out.writeInt(level)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (enabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<GuardInfo> {
        override fun createFromParcel(parcel: Parcel): GuardInfo {
            // Reads the fields in the order they were written; each !! throws if that string or
            // list was written as null.
            return GuardInfo(
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GuardInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuardInfo> = Creator()
    }
}
