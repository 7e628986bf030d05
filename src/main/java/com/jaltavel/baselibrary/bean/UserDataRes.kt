package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so instances can travel inside an Intent or Bundle; every field is mutable.
 */
@Parcelize
data class UserDataRes(
    @Json(name = "a")
    var a:String,
    @Json(name = "b")
    var b:String,
    @Json(name = "c")
    var c:String,
    @Json(name = "d")
    var d:String,
    @Json(name = "e")
    var e:String
):Parcelable {
    // The stay dialog (StayDialog) shows a as the partner's hometown and b as their age.
    val hometown: String get() = a
    val age: String get() = b
}
