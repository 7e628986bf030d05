/*
 * Carries four Strings that Moshi maps from JSON keys a to d and that can be passed through an
 * Android Parcel. writeToParcel and the private Parcel constructor must handle the fields in the
 * same a, b, c, d order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DynamicObj(
    @Json(name = "a") var a: String,
    @Json(name = "b") var b: String,
    @Json(name = "c") var c: String,
    @Json(name = "d") var d: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DynamicObj> {
            override fun createFromParcel(parcel: Parcel): DynamicObj {
                return DynamicObj(parcel)
            }

            override fun newArray(size: Int): Array<DynamicObj?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each readString result is asserted non-null with !!, so a null entry in the Parcel throws
     * NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!

    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a)
        parcel.writeString(b)
        parcel.writeString(c)
        parcel.writeString(d)
    }



}
