package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import g7.e_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelize keeps the declared order of a, b and c when parcelling.
 */
@Parcelize
data class KeepPopupData(
    @e_2(name = "a") var a: Boolean,

    @e_2(name = "b") var b: String,

    @e_2(name = "c") var c: String
) : Parcelable {

}
