/*
 * Holds one boolean read from the JSON key "a" and makes it Parcelable. writeToParcel and the
 * Creator pass it across Android component boundaries as a single int.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FirstPayGiftCheckRes(
    @Json(name = "a") var a: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as an int, 1 for true and 0 for false. createFromParcel reads any
        // nonzero value back as true.
        parcel.writeInt(if (a) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FirstPayGiftCheckRes> {
        override fun createFromParcel(parcel: Parcel): FirstPayGiftCheckRes {
            return FirstPayGiftCheckRes(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FirstPayGiftCheckRes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstPayGiftCheckRes> = FirstPayGiftCheckRes.Creator()
    }
}
