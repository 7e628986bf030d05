package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import g7.e_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes these four mutable properties to the parcel in declared order.
 */
@Parcelize
data class J1(
    @e_2(name = "a") var a: Boolean,

    @e_2(name = "b") var b: String,

    @e_2(name = "c") var c: Int,

    @e_2(name = "d") var d: Int,
) : Parcelable {

}
