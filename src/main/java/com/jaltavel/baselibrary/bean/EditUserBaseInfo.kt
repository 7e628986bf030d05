package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
/**
 * JSON keys are the single letters, not the property names, so renaming a property leaves the JSON
 * format unchanged.
 */
data class EditUserBaseInfo(
    @Json(name = "a") var nickname: String,
    @Json(name = "b") var gender: Int,
    @Json(name = "c") var age: Int,
    @Json(name = "d") var avatar: String,
    @Json(name = "e") var signature: String,
    @Json(name = "f") var birthday: String,
    @Json(name = "g") var hometown: String,
    @Json(name = "h") var occupation: String,
    @Json(name = "i") var education: String,
    @Json(name = "j") var company: String,
    @Json(name = "k") var school: String,
    @Json(name = "l") var industry: String,
    @Json(name = "m") var height: Int,
    @Json(name = "n") var region: String,
    @Json(name = "o") var weight: Int,
    @Json(name = "p") var mobile: String,
    @Json(name = "q") var email: String,
    @Json(name = "r") var wechat: String,
    @Json(name = "s") var qq: String,
    @Json(name = "t") var website: String,
    @Json(name = "u") var address: String,
    @Json(name = "v") var remark: String,
) : Parcelable {

    /**
     * Field order here is the wire format. createFromParcel reads values back by position, so
     * adding, removing or reordering a field must change both methods in the same way, or later
     * fields are read from the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeInt(gender)
        parcel.writeInt(age)
        parcel.writeString(avatar)
        parcel.writeString(signature)
        parcel.writeString(birthday)
        parcel.writeString(hometown)
        parcel.writeString(occupation)
        parcel.writeString(education)
        parcel.writeString(company)
        parcel.writeString(school)
        parcel.writeString(industry)
        parcel.writeInt(height)
        parcel.writeString(region)
        parcel.writeInt(weight)
        parcel.writeString(mobile)
        parcel.writeString(email)
        parcel.writeString(wechat)
        parcel.writeString(qq)
        parcel.writeString(website)
        parcel.writeString(address)
        parcel.writeString(remark)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EditUserBaseInfo> {
        override fun createFromParcel(parcel: Parcel): EditUserBaseInfo {
            // Arguments follow constructor order, which matches the write order, with readInt at
            // gender, age, height and weight. The !! holds because every String property is
            // non-null, so a null is never written.
            return EditUserBaseInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EditUserBaseInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditUserBaseInfo> = Creator()
    }
}
