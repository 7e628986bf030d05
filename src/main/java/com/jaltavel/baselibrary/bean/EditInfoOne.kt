/*
 * Holds two Strings that Moshi maps from JSON keys a and b, plus a selected flag. It is
 * Parcelable, and writeToParcel and the Parcel constructor both use a-then-b order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class EditInfoOne(

    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditInfoOne> {
            override fun createFromParcel(parcel: Parcel): EditInfoOne {
                return EditInfoOne(parcel)
            }

            override fun newArray(size: Int): Array<EditInfoOne?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!

    )




    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     * writeToParcel also skips it, so it is false again after unparceling.
     */
    var selected: Boolean = false


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a)
        parcel.writeString(b)
    }
}
