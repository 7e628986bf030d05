/*
 * Holds one item's like record and passes it through an Android Parcel. createFromParcel reads the
 * fields in exactly the order writeToParcel writes them, so any change to one must be made to the
 * other.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class VideoImageLikeInfo(val headUrl: String? = null,
                              var canLike: Boolean,
                              val id: Long,
                              var like: Int): Parcelable {
    companion object CREATOR: Parcelable.Creator<VideoImageLikeInfo> {
        override fun createFromParcel(parcel: Parcel): VideoImageLikeInfo {
            return VideoImageLikeInfo(
                headUrl = parcel.readString(),
                canLike = parcel.readInt() != 0,
                id = parcel.readLong(),
                like = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VideoImageLikeInfo?> {
            return Array<VideoImageLikeInfo?>(size) { null  }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(headUrl)
        out.writeInt(if (canLike) 1 else 0)
        out.writeLong(id)
        out.writeInt(like)
    }

}
