package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Same shape as QuestionCard, but a QuestionCard and a K1 never compare equal.
 */
@Parcelize
data class K1(
    @Json(name = "a") var a: Boolean,

    @Json(name = "b") var b: String,

    @Json(name = "c") var c: Int,

    @Json(name = "d") var d: Int,
) : Parcelable {

}
