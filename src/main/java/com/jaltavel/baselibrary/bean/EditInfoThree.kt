/*
 * Holds two Strings that Moshi maps from JSON keys a and b, and passes them through a Parcel,
 * written and read in a-then-b order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class EditInfoThree(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String
) : Parcelable {
    /**
     * Both properties are non-null, so a null string in the Parcel makes !! throw
     * NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!

    )


    /**
     * No file descriptors are written, so the returned flags are zero.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a)
        parcel.writeString(b)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditInfoThree> {
            override fun createFromParcel(parcel: Parcel): EditInfoThree {
                return EditInfoThree(parcel)
            }

            override fun newArray(size: Int): Array<EditInfoThree?> {
                return arrayOfNulls(size)
            }
        }
    }
}
