/*
 * Holds four Ints that Moshi maps from JSON keys a to d. writeToParcel writes them in a, b, c, d
 * order and the private constructor reads them back in that same order, because Parcel entries
 * carry no names.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class EditInfoTwo(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(a)
        parcel.writeInt(b)
        parcel.writeInt(c)
        parcel.writeInt(d)
    }

    /**
     * Swapping any two readInt calls would assign values to the wrong properties instead of
     * failing.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditInfoTwo> {
            override fun createFromParcel(parcel: Parcel): EditInfoTwo {
                return EditInfoTwo(parcel)
            }

            override fun newArray(size: Int): Array<EditInfoTwo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
