/*
 * Holds a record of twenty-two fields, which Moshi maps to the JSON keys "a" through "v", and lets
 * it travel through Android Parcels. writeToParcel writes every property in constructor order. The
 * nested Creator reads them back in that same order to rebuild an equal copy. The companion's
 * CREATOR field exposes that Creator to the framework, which looks it up under that name.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
/**
 * The properties carry the answer's keys (a to v) as their names, since the Gson converter reads them
 * by name.
 */
data class EditUserBaseInfo(
    @Json(name = "a") var a: String,
    @Json(name = "b") var b: Int,
    @Json(name = "c") var c: Int,
    @Json(name = "d") var d: String,
    @Json(name = "e") var e: String,
    @Json(name = "f") var f: String,
    @Json(name = "g") var g: String,
    @Json(name = "h") var h: String,
    @Json(name = "i") var i: String,
    @Json(name = "j") var j: String,
    @Json(name = "k") var k: String,
    @Json(name = "l") var l: String,
    @Json(name = "m") var m: Int,
    @Json(name = "n") var n: String,
    @Json(name = "o") var o: Int,
    @Json(name = "p") var p: String,
    @Json(name = "q") var q: String,
    @Json(name = "r") var r: String,
    @Json(name = "s") var s: String,
    @Json(name = "t") var t: String,
    @Json(name = "u") var u: String,
    @Json(name = "v") var v: String,
) : Parcelable {

    /**
     * Writes the four Int fields with writeInt and the eighteen Strings with writeString, in
     * constructor order. A Parcel carries no field names, so any reordering or added field here
     * needs the same change in createFromParcel, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a)
        parcel.writeInt(b)
        parcel.writeInt(c)
        parcel.writeString(d)
        parcel.writeString(e)
        parcel.writeString(f)
        parcel.writeString(g)
        parcel.writeString(h)
        parcel.writeString(i)
        parcel.writeString(j)
        parcel.writeString(k)
        parcel.writeString(l)
        parcel.writeInt(m)
        parcel.writeString(n)
        parcel.writeInt(o)
        parcel.writeString(p)
        parcel.writeString(q)
        parcel.writeString(r)
        parcel.writeString(s)
        parcel.writeString(t)
        parcel.writeString(u)
        parcel.writeString(v)
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content this bit mask
     * flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds no state, so the single instance created for CREATOR serves every read.
     */
    class Creator : Parcelable.Creator<EditUserBaseInfo> {
        override fun createFromParcel(parcel: Parcel): EditUserBaseInfo {
            // Arguments follow constructor order, which matches the write order, with readInt at
            // b, c, m and o. The !! holds because every String property is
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

        /**
         * Supplies a null-filled array of the requested size for the framework to fill when
         * unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<EditUserBaseInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditUserBaseInfo> = Creator()
    }
}
