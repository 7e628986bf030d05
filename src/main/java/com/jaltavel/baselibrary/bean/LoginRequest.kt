/*
 * Carries a login payload that Moshi turns into JSON and that Android can pass between components
 * as a Parcelable. writeToParcel writes all seventeen properties in constructor order.
 * CREATOR.createFromParcel reads them back positionally in that same order. Adding, removing or
 * reordering a property means changing both methods together, or every later value is read from
 * the wrong slot.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

// Login payload; each property is serialized under its short JSON key.
data class LoginRequest(
    @Json(name = "a") val a:Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") var c: String?,
    @Json(name = "d") val d: String?,
    @Json(name = "e") val e: String?,
    @Json(name = "f") val f: String?,
    @Json(name = "g") val g: String?,
    @Json(name = "h") val h: String?,
    @Json(name = "i") val i: String?,
    @Json(name = "j") val j: String?,
    @Json(name = "k") val k: String?,
    @Json(name = "yd_token") val yd_token: String?,
    @Json(name = "m") val m: String,
    @Json(name = "n") val n: String,
    @Json(name = "o") val o:Int,
    @Json(name = "p") val p:String?,
    @Json(name = "q") val q:String=""
) : Parcelable {
    /**
     * Returns 0 because writeToParcel writes only primitives and strings, and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write calls must match the reads one for one: a Long, an Int, twelve strings, an Int for
     * o, then p and q.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(a)
        out.writeInt(b)
        out.writeString(c)
        out.writeString(d)
        out.writeString(e)
        out.writeString(f)
        out.writeString(g)
        out.writeString(h)
        out.writeString(i)
        out.writeString(j)
        out.writeString(k)
        out.writeString(yd_token)
        out.writeString(m)
        out.writeString(n)
        out.writeInt(o)
        out.writeString(p)
        out.writeString(q)
    }

    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        /**
         * The !! on m, n and q fit their non-null types, since writeToParcel never writes null for
         * them.
         */
        override fun createFromParcel(parcel: Parcel): LoginRequest {
            return LoginRequest(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        /**
         * Gives an empty typed array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<LoginRequest?> {
            return arrayOfNulls(size)
        }
    }

}
