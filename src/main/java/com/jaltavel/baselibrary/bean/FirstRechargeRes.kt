/*
 * Carries one int and three strings, parsed from the JSON keys "a" to "d", and makes them
 * Parcelable. writeToParcel and the Creator must keep the same field order (a, b, c, d), or values
 * are read into the wrong fields.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FirstRechargeRes(
    @Json(name = "a")
    var a: Int,
    @Json(name = "b")
    var b: String,
    @Json(name = "c")
    var c: String,
    @Json(name = "d")
    var d: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(a)
        parcel.writeString(b)
        parcel.writeString(c)
        parcel.writeString(d)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FirstRechargeRes> {
        override fun createFromParcel(parcel: Parcel): FirstRechargeRes {
            return FirstRechargeRes(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FirstRechargeRes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstRechargeRes> = FirstRechargeRes.Creator()
    }
}
