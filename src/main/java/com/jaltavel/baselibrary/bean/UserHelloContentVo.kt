package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * check and isplay default to false and stay mutable after construction, unlike the other fields.
 * The greeting lists read a to e by name: firstText, firstNumber, secondText, secondNumber and
 * thirdNumber.
 */
data class UserHelloContentVo(
    @Json(name = "a")
    val a:String,
    @Json(name = "b")
    val b:Int,
    @Json(name = "c")
    val c:String,
    @Json(name = "d")
    val d:Int,
    @Json(name = "e")
    val e:Int,
    @Json(name = "check")
    var check:Boolean=false,
    @Json(name = "isplay")
    var isplay:Boolean=false
) {
    val firstText: String get() = a

    val firstNumber: Int get() = b

    val secondText: String get() = c

    val secondNumber: Int get() = d

    val thirdNumber: Int get() = e
}
