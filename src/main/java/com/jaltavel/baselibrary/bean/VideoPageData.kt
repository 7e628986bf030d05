/*
 * Holds a user's video page entry with an optional nested like record, and passes it through an
 * Android Parcel. createFromParcel reads values in the same order writeToParcel writes them. The
 * nested record is preceded by a 0/1 presence flag. updateFavor and updateStatus change the
 * mutable like state in place.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

//视频分页数据结构
data class VideoPageData(val userId: Long,
                         val avatar: String,
                         val nickname: String,
                         val videoPath: String?,
                         val coverPath: String?,
                         val price: Long,
                         val isFree: Boolean,
                         var isLike: Boolean,
                         val isOnline: Boolean,
                         var videoData: VideoImageLikeInfo?,
): Parcelable{

    companion object CREATOR : Parcelable.Creator<VideoPageData> {
        override fun createFromParcel(parcel: Parcel): VideoPageData {
            return VideoPageData(
                userId = parcel.readLong(),
                avatar = parcel.readString()!!,
                nickname = parcel.readString()!!,
                videoPath = parcel.readString(),
                coverPath = parcel.readString(),
                price = parcel.readLong(),
                isFree = parcel.readInt() != 0,
                isLike = parcel.readInt() != 0,
                isOnline = parcel.readInt() != 0,
                videoData = if (parcel.readInt() == 0) null else VideoImageLikeInfo.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<VideoPageData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeString(avatar)
        out.writeString(nickname)
        out.writeString(videoPath)
        out.writeString(coverPath)
        out.writeLong(price)
        out.writeInt(if (isFree) 1 else 0)
        out.writeInt(if (isLike) 1 else 0)
        out.writeInt(if (isOnline) 1 else 0)

        if (videoData == null) {
            out.writeInt(0)
        }else{
            out.writeInt(1)
            videoData!!.writeToParcel(out, flags)
        }
    }

    /**
     * Flips canLike and adds one to like. It does nothing when videoData is null. Example: canLike
     * true and like 5 give canLike false and like 6.
     */
    fun updateFavor() {
        videoData?.also {
            it.canLike = !it.canLike
            it.like++
        }
    }

    fun updateStatus() {
        isLike = !isLike
    }

}
