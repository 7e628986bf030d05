/*
 * Parcelable, mutable value that Moshi maps from the JSON keys a through d.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Data-class equals also checks the class, so a K1 with identical fields never matches.
 */
@Parcelize
data class QuestionCard(
    @Json(name = "a") var a: Boolean,

    @Json(name = "b") var b: String,

    @Json(name = "c") var c: Int,

    @Json(name = "d") var d: Int,
) : Parcelable {

}
