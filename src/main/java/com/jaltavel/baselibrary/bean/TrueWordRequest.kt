/*
 * Plain immutable holder; d and e may be omitted at construction.
 */
package com.jaltavel.baselibrary.bean

data class TrueWordRequest(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: String = "",
    val e: String = "",
)
