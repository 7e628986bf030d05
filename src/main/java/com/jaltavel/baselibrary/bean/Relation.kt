package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Mutable properties count in equals and hashCode, so changing one breaks lookups in hash
 * collections.
 */
data class Relation(
    @e_2(name = "a") var a: Long,
    @e_2(name = "b") var b: String,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: Int,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Int,
    @e_2(name = "g") val g: String,
    @e_2(name = "h") val h: Long,
    @e_2(name = "i") val i: Boolean,
    @e_2(name = "k") val k: Boolean,
    @e_2(name = "j") val j: Boolean,
    @e_2(name = "count") var count: Long,
    @e_2(name = "msg") var msg: String?,
    @e_2(name = "l") var l: Boolean,
    @e_2(name = "m") var m: Boolean,
    @e_2(name = "n") var n: String,
    @e_2(name = "o") var o: Int,
    @e_2(name = "p") var p: String
)
