/*
 * A Parcelable response made of an int code and six strings, which CREATOR rebuilds by reading the
 * values in exactly the order writeToParcel writes them.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class TxPhoneTrueRsp(var innerCode: Int, var innerDesc: String, var message:String, var number:String, var telecom:String, var protocolName:String, var protocolUrl:String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(innerCode)
        out.writeString(innerDesc)
        out.writeString(message)
        out.writeString(number)
        out.writeString(telecom)
        out.writeString(protocolName)
        out.writeString(protocolUrl)
    }

    companion object CREATOR : Parcelable.Creator<TxPhoneTrueRsp> {
        override fun createFromParcel(parcel: Parcel): TxPhoneTrueRsp {
            // Kotlin evaluates arguments from left to right, so the six readString calls fill
            // innerDesc through protocolUrl in write order, and any null string throws through !!.
            return TxPhoneTrueRsp(parcel.readInt(),parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TxPhoneTrueRsp?> {
            return arrayOfNulls(size)
        }
    }
}
