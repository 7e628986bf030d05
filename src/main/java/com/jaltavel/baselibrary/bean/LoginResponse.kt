/*
 * Holds a login reply that Moshi decodes from JSON, using the keys in the @Json annotations, and
 * that is passed between Android components as a Parcelable. writeToParcel writes every field into
 * the parcel, and CREATOR.createFromParcel rebuilds the object by reading the same sequence back.
 * Both lists must change together: adding, removing or reordering a field in only one of them
 * shifts every later read. Booleans travel as ints, and each of the three nullable KeepPopupData
 * values is preceded by a presence flag.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LoginResponse(
    @Json(name = "a")   val a: Long,
    @Json(name = "b")   val b: String?,
    @Json(name = "c")   val c: String?,
    @Json(name = "d")   val d: String?,
    @Json(name = "e")   val e: String?,
    @Json(name = "f")   val f: Int,
    @Json(name = "g")   val g: Int,
    @Json(name = "h")   val h: Int,
    @Json(name = "i")   val i: Int,
    @Json(name = "j")   val j: String?,
    @Json(name = "k")   val k: Int,
    @Json(name = "l")   val l: Int,
    @Json(name = "m")   val m: Int,
    @Json(name = "n")   val n: String?,
    @Json(name = "o")   val o: String?,
    @Json(name = "bucket")   val bucket: String?,
    @Json(name = "endpoint") val endpoint: String?,
    @Json(name = "authTag")  val authTag: Int,
    @Json(name = "authUrl")  val authUrl: String?,
    @Json(name = "rgTime")   val rgTime: Long,
    @Json(name = "checkCheatSwitch") val checkCheatSwitch: Boolean,
    @Json(name = "teenModel") val teenModel: Boolean,
    @Json(name = "reviewAccount") val reviewAccount: Boolean,

    @Json(name = "serverAPI") val serverAPI: String,

    @Json(name = "keepPopupA") var keepPopupA: KeepPopupData?,

    @Json(name = "keepPopupManB") var keepPopupManB: KeepPopupData?,

    @Json(name = "keepPopupWomanB") var keepPopupWomanB: KeepPopupData?,

    @Json(name = "a1") val a1: String?,
    @Json(name = "b1") val b1: Int,
    @Json(name = "c1") val c1: String?,
    @Json(name = "d1") val d1: Int,
    @Json(name = "e1") val e1: Int
) : Parcelable {

    /**
     * The order of writes here defines the layout that createFromParcel reads. Nullable strings go
     * through writeString, which can carry null, while Int and Long fields always write a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(a)
        parcel.writeString(b)
        parcel.writeString(c)
        parcel.writeString(d)
        parcel.writeString(e)
        parcel.writeInt(f)
        parcel.writeInt(g)
        parcel.writeInt(h)
        parcel.writeInt(i)
        parcel.writeString(j)
        parcel.writeInt(k)
        parcel.writeInt(l)
        parcel.writeInt(m)
        parcel.writeString(n)
        parcel.writeString(o)
        parcel.writeString(bucket)
        parcel.writeString(endpoint)
        parcel.writeInt(authTag)
        parcel.writeString(authUrl)
        parcel.writeLong(rgTime)
        // Booleans are stored as ints, true as 1 and false as 0, and the reader maps any nonzero
        // int back to true.
        parcel.writeInt(if (checkCheatSwitch) 1 else 0)
        parcel.writeInt(if (teenModel) 1 else 0)
        parcel.writeInt(if (reviewAccount) 1 else 0)
        // serverAPI is non-null, which lets createFromParcel assert the string it reads back with
        // !!.
        parcel.writeString(serverAPI)

        // Each nullable popup is preceded by a presence flag. A 0 means null and nothing follows.
        // A 1 means the KeepPopupData fields follow directly, which the reader checks before
        // calling the KeepPopupData creator.
        if (keepPopupA == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The safe call is needed because keepPopupA is a var, so Kotlin does not smart-cast
            // it after the null check. The flags are passed on unchanged.
            keepPopupA?.writeToParcel(parcel, flags)
        }

        if (keepPopupManB == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            keepPopupManB?.writeToParcel(parcel, flags)
        }

        if (keepPopupWomanB == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            keepPopupWomanB?.writeToParcel(parcel, flags)
        }

        // These trailing fields come after the popups, so where they sit depends on how much data
        // each present popup wrote.
        parcel.writeString(a1)
        parcel.writeInt(b1)
        parcel.writeString(c1)
        parcel.writeInt(d1)
        parcel.writeInt(e1)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0


    /**
     * Named CREATOR so that it is exposed as the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        // KeepPopupData is @Parcelize, whose CREATOR is generated and not visible to source code.
        @Suppress("UNCHECKED_CAST")
        private val keepPopupCreator =
            KeepPopupData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<KeepPopupData>

        /**
         * Example: flags 0, then 1 followed by popup data, then 0 give keepPopupA null,
         * keepPopupManB built by keepPopupCreator, and keepPopupWomanB null. a1 is then read
         * straight after the second popup's data.
         */
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            // Arguments are read in the same order as writeToParcel wrote them
            return LoginResponse(
                a = parcel.readLong(),
                b = parcel.readString(),
                c = parcel.readString(),
                d = parcel.readString(),
                e = parcel.readString(),
                f = parcel.readInt(),
                g = parcel.readInt(),
                h = parcel.readInt(),
                i = parcel.readInt(),
                j = parcel.readString(),
                k = parcel.readInt(),
                l = parcel.readInt(),
                m = parcel.readInt(),
                n = parcel.readString(),
                o = parcel.readString(),
                bucket = parcel.readString(),
                endpoint = parcel.readString(),
                authTag = parcel.readInt(),
                authUrl = parcel.readString(),
                rgTime = parcel.readLong(),
                checkCheatSwitch = parcel.readInt() != 0,
                teenModel = parcel.readInt() != 0,
                reviewAccount = parcel.readInt() != 0,
                serverAPI = parcel.readString()!!,

                keepPopupA = if (parcel.readInt() != 0) keepPopupCreator.createFromParcel(parcel) else null,
                keepPopupManB = if (parcel.readInt() != 0) keepPopupCreator.createFromParcel(parcel) else null,
                keepPopupWomanB = if (parcel.readInt() != 0) keepPopupCreator.createFromParcel(parcel) else null,

                a1 = parcel.readString(),
                b1 = parcel.readInt(),
                c1 = parcel.readString(),
                d1 = parcel.readInt(),
                e1 = parcel.readInt()
            )
        }

        /**
         * Parcel uses this to build typed arrays, and every slot starts null until it is filled.
         */
        override fun newArray(size: Int): Array<LoginResponse?> = arrayOfNulls(size)
    }
}
