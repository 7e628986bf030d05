package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Unlike the sibling beans, this class does not implement Parcelable.
 */
data class EditPwd(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String)
