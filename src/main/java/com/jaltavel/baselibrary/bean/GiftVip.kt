/*
 * Holds nine gift values plus a mutable isSelect flag that starts false.
 */
package com.jaltavel.baselibrary.bean

data class GiftVip(
    val a: String?,
    val b: String?,
    val c: String?,
    val d: Long,
    val e: Long,
    val f: String,
    val g: Int,
    val h: String,
    val i: String,
    var isSelect: Boolean = false
)
