package com.jaltavel.baselibrary.bean

/**
 * Equality and hashCode cover all six fields, three Int, three String.
 */
data class PriceData(
    val a: Int,
    val b: Int,
    val c: Int,
    val d: String,
    val e: String,
    val f: String
)
