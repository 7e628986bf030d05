package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import g7.e_2
import kotlinx.parcelize.Parcelize

/**
 * Same shape as J1, but a J1 and a K1 never compare equal.
 */
@Parcelize
data class K1(
    @e_2(name = "a") var a: Boolean,

    @e_2(name = "b") var b: String,

    @e_2(name = "c") var c: Int,

    @e_2(name = "d") var d: Int,
) : Parcelable {

}
