package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The profile edit request (modifyUserInfo): the user's id and the one field being changed, by its
 * key (w is the birthday); every other field goes out empty ("" or -1), which the server leaves
 * unchanged.
 */
data class ModifyUserInfo(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val b: String = "",
    @Json(name = "c") val c: String = "",
    @Json(name = "d") val d: Int = -1,
    @Json(name = "e") val e: String = "",
    @Json(name = "f") val f: String = "",
    @Json(name = "g") val g: String = "",
    @Json(name = "h") val h: Int = -1,
    @Json(name = "i") val i: Int = -1,
    @Json(name = "j") val j: String = "",
    @Json(name = "k") val k: String = "",
    @Json(name = "l") val l: String = "",
    @Json(name = "m") val m: String = "",
    @Json(name = "n") val n: String = "",
    @Json(name = "o") val o: String = "",
    @Json(name = "p") val p: String = "",
    @Json(name = "q") val q: String = "",
    @Json(name = "r") val r: Int = -1,
    @Json(name = "s") val s: String = "",
    @Json(name = "t") val t: Int = -1,
    @Json(name = "u") val u: String = "",
    @Json(name = "v") val v: String = "",
    @Json(name = "w") val birthday: String = "",
    @Json(name = "x") val x: String = "",
    @Json(name = "y") val y: String = "",
    @Json(name = "z") val z: String = "",
    @Json(name = "target") val target: String = "",
)
