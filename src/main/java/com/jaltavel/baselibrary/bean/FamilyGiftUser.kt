/*
 * Carries a user id, name and avatar, and writes them into an Android Parcel by hand so they can
 * be rebuilt on the other side.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description： 家族礼物用户信息
 */
data class FamilyGiftUser(val userId: Long,
                          val name: String,
                          val avatar: String) : Parcelable {
    class Creator : Parcelable.Creator<FamilyGiftUser> {
        override fun createFromParcel(parcel: Parcel): FamilyGiftUser {
            // Fields are read in the same order writeToParcel writes them: the long first, then
            // the two strings. The non-null assertions rely on both strings having been written
            // non-null.
            return FamilyGiftUser(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FamilyGiftUser?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyGiftUser> = Creator()
    }
}
