package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
/**
 * Parcelable by hand: writeToParcel and createFromParcel must keep the same field order, because a
 * parcel carries values only and no names. The properties carry the answer's keys (a to q) as their
 * names, since the Gson converter reads them by name.
 */
data class EditUserDetailInfo(
    @Json(name = "a")
    val a: EditInfoThree,//基础信息昵称(空)、生日(空)、家乡(空)、工作(空)、身高(空)、体重(空)、情感状态(空)、
    @Json(name = "b")
    val b: EditInfoTwo,//联系方式(空)、收入水平(空)
    @Json(name = "c")
    val c: EditInfoTwo,//工作公司(空)、工作地点(空)
    @Json(name = "d")
    val d: EditInfoThree,//教育信息学校(空)、学历(空)、专业(空)、年份(空)
    @Json(name = "e")
    val e: EditInfoThree,//家庭信息父母情况(空)、自己兄弟姐妹情况(空)、家庭情况（是否有伴侣）(空)、孩子情况(空)、宠物情况(空)
    @Json(name = "f")
    val f: List<EditInfoOne>,//照片集合
    @Json(name = "g")
    val g: List<EditInfoOne>,//个人标签
    @Json(name = "h")
    val h: EditInfoThree,//地址信息（ 现居地   居住时长  停留时长）
    @Json(name = "i")
    val i: EditInfoThree,//更多信息（垂钓经验（空） 居住类型 车辆情况（空））
    @Json(name = "j")
    val j: String,
    @Json(name = "k")
    val k: String,
    @Json(name = "l")
    val l: String,
    @Json(name = "m")
    val m: String ,
    @Json(name = "n")
    val n: String ,
    @Json(name = "o")
    val o: String ,
    @Json(name = "p")
    val p: String ,
    @Json(name = "q")
    var q: String ,
) : Parcelable {
    /**
     * Order is the five section objects, the photo list, the tag list, address, extra info, then
     * the eight strings (j to q). Any change must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        a.writeToParcel(parcel, flags)
        b.writeToParcel(parcel, flags)
        c.writeToParcel(parcel, flags)
        d.writeToParcel(parcel, flags)
        e.writeToParcel(parcel, flags)
        // The size goes before the items so the reader knows how many to read. An empty list
        // writes only 0.
        parcel.writeInt(f.size)
        f.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(g.size)
        g.forEach {
            it.writeToParcel(parcel, flags)
        }
        h.writeToParcel(parcel, flags)
        i.writeToParcel(parcel, flags)
        parcel.writeString(j)
        parcel.writeString(k)
        parcel.writeString(l)
        parcel.writeString(m)
        parcel.writeString(n)
        parcel.writeString(o)
        parcel.writeString(p)
        parcel.writeString(q)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditUserDetailInfo> {
        /**
         * Reads must follow the exact order of writeToParcel. Reading one field out of place
         * shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): EditUserDetailInfo {
            val basicInfo = EditInfoThree.CREATOR.createFromParcel(parcel)
            val contactInfo = EditInfoTwo.CREATOR.createFromParcel(parcel)
            val workInfo = EditInfoTwo.CREATOR.createFromParcel(parcel)
            val educationInfo = EditInfoThree.CREATOR.createFromParcel(parcel)
            val familyInfo = EditInfoThree.CREATOR.createFromParcel(parcel)
            val photoList = mutableListOf<EditInfoOne>()
            // The count is read before the items, so a count of 0 yields an empty list.
            val photoListSize = parcel.readInt()
            for (i in 0 until photoListSize) {
                photoList.add(EditInfoOne.CREATOR.createFromParcel(parcel))
            }
            val tagList = mutableListOf<EditInfoOne>()
            val tagListSize = parcel.readInt()
            for (i in 0 until tagListSize) {
                tagList.add(EditInfoOne.CREATOR.createFromParcel(parcel))
            }
            val addressInfo = EditInfoThree.CREATOR.createFromParcel(parcel)
            val extraInfo = EditInfoThree.CREATOR.createFromParcel(parcel)
            // Kotlin evaluates arguments left to right, so the eight readString calls fill
            // j through q in write order. The !! throws if the parcel holds null
            // there.
            return EditUserDetailInfo(
                basicInfo,contactInfo,workInfo,
                educationInfo,familyInfo,photoList,
                tagList,addressInfo,extraInfo,
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<EditUserDetailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
