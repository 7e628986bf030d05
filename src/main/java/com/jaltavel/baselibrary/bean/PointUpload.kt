/*
 * Immutable data class of eight required values: two Longs, one Int, five Strings.
 */
package com.jaltavel.baselibrary.bean

data class PointUpload(
    val a: Long,
    val b: String,
    val c: Int,
    val d: String,
    val e: String,
    val f: String,
    val g: String,
    val h: Long
)
