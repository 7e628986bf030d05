/*
 * A Parcelable holder for one token string, written to and read back from the parcel as a single
 * string.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class TxPhoneTokenTrueRsp(var token:String)  : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<TxPhoneTokenTrueRsp> {
        override fun createFromParcel(parcel: Parcel): TxPhoneTokenTrueRsp {
            // The token is non-null, so !! throws if the parcel held a null string.
            return TxPhoneTokenTrueRsp(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TxPhoneTokenTrueRsp?> {
            return arrayOfNulls(size)
        }
    }
}
