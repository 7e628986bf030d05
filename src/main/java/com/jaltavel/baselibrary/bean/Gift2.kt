package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import g7.e_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from these seven constructor properties only.
 */
@Parcelize
data class Gift2(
        @e_2(name = "a")
        val a: Int,
        @e_2(name = "b")
        val b: String?,
        @e_2(name = "c")
        val c: Int,
        @e_2(name = "d")
        val d: String,
        @e_2(name = "e")
        val e: String,
        @e_2(name = "f")
        val f: String,
        @e_2(name = "g")
        val g: String,
): Parcelable
