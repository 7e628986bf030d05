/*
 * Carries seven one-letter JSON fields, only b nullable, and @Parcelize generates the Parcelable
 * code so an instance can be put in an Intent or Bundle.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Gift2(
        @Json(name = "a")
        val a: Int,
        @Json(name = "b")
        val b: String?,
        @Json(name = "c")
        val c: Int,
        @Json(name = "d")
        val d: String,
        @Json(name = "e")
        val e: String,
        @Json(name = "f")
        val f: String,
        @Json(name = "g")
        val g: String,
): Parcelable
