/*
 * Holds three nullable lists and makes them Parcelable by hand. writeToParcel writes a presence
 * flag for the dynamic list, then its size and each item, then the two string lists.
 * Creator.createFromParcel must read them back in exactly that order, so a change on one side
 * needs the same change on the other.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class ChatInformation(
    var a: List<ChatInformationDynamic>?,
    val b: List<String>?,
    val c: List<String>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A presence flag precedes the size and the items of the list
        val a = this.a
        if (a == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(a.size)
            for (dynamic in a) {
                dynamic.writeToParcel(out, flags)
            }
        }
        out.writeStringList(b)
        out.writeStringList(c)
    }

    class Creator : Parcelable.Creator<ChatInformation> {
        override fun createFromParcel(parcel: Parcel): ChatInformation {
            val list: ArrayList<ChatInformationDynamic>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                var i = 0
                while (i != size) {
                    // Each item is rebuilt by ChatInformationDynamic's own creator, which must
                    // consume exactly what its writeToParcel wrote, or every later read shifts.
                    list.add(ChatInformationDynamic.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            // A null string list comes back as null, because writeStringList marks it and
            // createStringArrayList returns null for that mark.
            val list1 = parcel.createStringArrayList()
            val list2 = parcel.createStringArrayList()
            return ChatInformation(list, list1, list2)
        }

        override fun newArray(size: Int): Array<ChatInformation?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ChatInformation> = Creator()
    }
}
