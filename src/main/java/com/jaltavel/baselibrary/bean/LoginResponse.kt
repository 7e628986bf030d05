package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import g7.e_2

/**
 * writeToParcel and CREATOR.createFromParcel must use the same field order. Adding, removing or
 * reordering a property means changing both together, or every later field is read from the wrong
 * bytes.
 */
data class LoginResponse(
    @e_2(name = "a")   val a: Long,
    @e_2(name = "b")   val b: String?,
    @e_2(name = "c")   val c: String?,
    @e_2(name = "d")   val d: String?,
    @e_2(name = "e")   val e: String?,
    @e_2(name = "f")   val f: Int,
    @e_2(name = "g")   val g: Int,
    @e_2(name = "h")   val h: Int,
    @e_2(name = "i")   val i: Int,
    @e_2(name = "j")   val j: String?,
    @e_2(name = "k")   val k: Int,
    @e_2(name = "l")   val l: Int,
    @e_2(name = "m")   val m: Int,
    @e_2(name = "n")   val n: String?,
    @e_2(name = "o")   val o: String?,
    @e_2(name = "bucket")   val bucket: String?,
    @e_2(name = "endpoint") val endpoint: String?,
    @e_2(name = "authTag")  val authTag: Int,
    @e_2(name = "authUrl")  val authUrl: String?,
    @e_2(name = "rgTime")   val rgTime: Long,
    @e_2(name = "checkCheatSwitch") val checkCheatSwitch: Boolean,
    @e_2(name = "teenModel") val teenModel: Boolean,
    @e_2(name = "reviewAccount") val reviewAccount: Boolean,

    @e_2(name = "serverAPI") val serverAPI: String,

    @e_2(name = "keepPopupA") var keepPopupA: KeepPopupData?,

    @e_2(name = "keepPopupManB") var keepPopupManB: KeepPopupData?,

    @e_2(name = "keepPopupWomanB") var keepPopupWomanB: KeepPopupData?,

    @e_2(name = "a1") val a1: String?,
    @e_2(name = "b1") val b1: Int,
    @e_2(name = "c1") val c1: String?,
    @e_2(name = "d1") val d1: Int,
    @e_2(name = "e1") val e1: Int
) : Parcelable {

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
        // Booleans are written as ints: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(if (checkCheatSwitch) 1 else 0)
        parcel.writeInt(if (teenModel) 1 else 0)
        parcel.writeInt(if (reviewAccount) 1 else 0)
        // serverAPI is declared non-null, and the reader asserts a non-null string back with !!.
        parcel.writeString(serverAPI)

        // Each nullable popup is preceded by a presence flag. A 0 means null and nothing follows.
        // A 1 means the KeepPopupData fields follow directly, which the reader checks before
        // calling KeepPopupData.CREATOR.
        if (keepPopupA == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The safe call is needed because the property is a var, so the null check above does
            // not smart-cast it.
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

        parcel.writeString(a1)
        parcel.writeInt(b1)
        parcel.writeString(c1)
        parcel.writeInt(d1)
        parcel.writeInt(e1)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0


    /**
     * Android finds this companion by the name CREATOR when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LoginResponse> {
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

                keepPopupA = if (parcel.readInt() != 0) KeepPopupData.CREATOR.createFromParcel(parcel) else null,
                keepPopupManB = if (parcel.readInt() != 0) KeepPopupData.CREATOR.createFromParcel(parcel) else null,
                keepPopupWomanB = if (parcel.readInt() != 0) KeepPopupData.CREATOR.createFromParcel(parcel) else null,

                a1 = parcel.readString(),
                b1 = parcel.readInt(),
                c1 = parcel.readString(),
                d1 = parcel.readInt(),
                e1 = parcel.readInt()
            )
        }

        /**
         * Slots start null and the framework fills them.
         */
        override fun newArray(size: Int): Array<LoginResponse?> = arrayOfNulls(size)
    }
}
