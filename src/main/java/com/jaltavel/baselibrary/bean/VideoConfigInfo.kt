package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Of the five PriceData lists, only u is nullable, so callers must handle null there; c, d, h and
 * k are non-null. g and m are the only Long fields.
 */
data class VideoConfigInfo(
    @e_2("a")
    val a: Int,
    @e_2("b")
    val b: Int,
    @e_2("c")
    val c: List<PriceData>,
    @e_2("d")
    val d: List<PriceData>,
    @e_2("e")
    val e: Int,
    @e_2("f")
    val f: Int,
    @e_2("g")
    val g: Long,
    @e_2("h")
    val h: List<PriceData>,
    @e_2("i")
    val i: Int,
    @e_2("j")
    val j: Int,
    @e_2("k")
    val k: List<PriceData>,
    @e_2("l")
    val l: Int,
    @e_2("m")
    val m: Long,
    @e_2("n")
    val n: Int,
    @e_2("o")
    val o: Int,
    @e_2("p")
    val p: Boolean,
    @e_2("r")
    val r: String,
    @e_2("s")
    val s: String,
    @e_2("t")
    val t: String,
    @e_2("u")
    val u: List<PriceData>?,
    @e_2("v")
    val v: Int,
    @e_2("w")
    val w: Int,
    @e_2("x")
    val x: String,
)
