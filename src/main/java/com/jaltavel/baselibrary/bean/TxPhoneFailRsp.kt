/*
 * Carries an integer code and a description string across Android Parcels, with writeToParcel and
 * createFromParcel reading and writing the fields in the same order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class TxPhoneFailRsp(var innerCode:Int, var innerDesc:String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(innerCode)
        out.writeString(innerDesc)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses when
     * unmarshalling.
     */
    companion object CREATOR : Parcelable.Creator<TxPhoneFailRsp> {
        override fun createFromParcel(parcel: Parcel): TxPhoneFailRsp {
            // The int is read before the string to mirror writeToParcel, and the !! throws if the
            // parcel holds a null string.
            return TxPhoneFailRsp(parcel.readInt(),parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TxPhoneFailRsp?> {
            return arrayOfNulls(size)
        }
    }
}
