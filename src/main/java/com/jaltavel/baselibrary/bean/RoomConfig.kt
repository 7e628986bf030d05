package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Equality and hashCode cover all seventeen fields. Only o and s may be null, so every other field
 * must be supplied.
 */
data class RoomConfig(
    @e_2(name = "a") val a: Int,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Int,
    @e_2(name = "g") val g: Boolean,
    @e_2(name = "h") val h: Int,
    @e_2(name = "i") val i: Long,
    @e_2(name = "j") val j: String,
    @e_2(name = "k") val k: String,
    @e_2(name = "l") val l: Long,
    @e_2(name = "m") val m: Int,
    @e_2(name = "n") val n: Long,
    @e_2(name = "o") val o: String?,
    @e_2(name = "p") val p: Long,
    @e_2(name = "s") val s: String?
)
