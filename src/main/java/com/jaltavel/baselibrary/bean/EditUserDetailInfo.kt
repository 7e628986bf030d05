package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
/**
 * Parcelable by hand: writeToParcel and createFromParcel must keep the same field order, because a
 * parcel carries values only and no names.
 */
data class EditUserDetailInfo(
    @Json(name = "a")
    val basicInfo: EditInfoThree,//基础信息昵称(空)、生日(空)、家乡(空)、工作(空)、身高(空)、体重(空)、情感状态(空)、
    @Json(name = "b")
    val contactInfo: EditInfoTwo,//联系方式(空)、收入水平(空)
    @Json(name = "c")
    val workInfo: EditInfoTwo,//工作公司(空)、工作地点(空)
    @Json(name = "d")
    val educationInfo: EditInfoThree,//教育信息学校(空)、学历(空)、专业(空)、年份(空)
    @Json(name = "e")
    val familyInfo: EditInfoThree,//家庭信息父母情况(空)、自己兄弟姐妹情况(空)、家庭情况（是否有伴侣）(空)、孩子情况(空)、宠物情况(空)
    @Json(name = "f")
    val photoList: List<EditInfoOne>,//照片集合
    @Json(name = "g")
    val tagList: List<EditInfoOne>,//个人标签
    @Json(name = "h")
    val addressInfo: EditInfoThree,//地址信息（ 现居地   居住时长  停留时长）
    @Json(name = "1")
    val extraInfo: EditInfoThree,//更多信息（垂钓经验（空） 居住类型 车辆情况（空））
    @Json(name = "j")
    val nickName: String,
    @Json(name = "k")
    val birthday: String,
    @Json(name = "l")
    val hometown: String,
    @Json(name = "m")
    val occupation: String ,
    @Json(name = "n")
    val height: String ,
    @Json(name = "o")
    val weight: String ,
    @Json(name = "p")
    val signature: String ,
    @Json(name = "p")
    var remark: String ,
) : Parcelable {
    /**
     * Order is the five section objects, the photo list, the tag list, address, extra info, then
     * the eight strings. Any change must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        basicInfo.writeToParcel(parcel, flags)
        contactInfo.writeToParcel(parcel, flags)
        workInfo.writeToParcel(parcel, flags)
        educationInfo.writeToParcel(parcel, flags)
        familyInfo.writeToParcel(parcel, flags)
        // The size goes before the items so the reader knows how many to read. An empty list
        // writes only 0.
        parcel.writeInt(photoList.size)
        photoList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(tagList.size)
        tagList.forEach {
            it.writeToParcel(parcel, flags)
        }
        addressInfo.writeToParcel(parcel, flags)
        extraInfo.writeToParcel(parcel, flags)
        parcel.writeString(nickName)
        parcel.writeString(birthday)
        parcel.writeString(hometown)
        parcel.writeString(occupation)
        parcel.writeString(height)
        parcel.writeString(weight)
        parcel.writeString(signature)
        parcel.writeString(remark)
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
            // nickName through remark in write order. The !! throws if the parcel holds null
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
