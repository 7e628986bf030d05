/*
 * Holds a user's id, name and icon string and parcels them by hand. writeToParcel writes the long
 * and then the two strings, and createFromParcel reads them back in that same order to rebuild the
 * user.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class MemorialWallUser(
    val userId: Long,
    val name: String,
    val icon: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeString(name)
        out.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<MemorialWallUser> {
        override fun createFromParcel(parcel: Parcel): MemorialWallUser {
            // The non-null asserts throw if either string is read back as null, because name and
            // icon are non-nullable.
            return MemorialWallUser(
                parcel.readLong(), parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MemorialWallUser?> {
            return arrayOfNulls(size)
        }
    }
}
