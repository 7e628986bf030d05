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
) {
    /** The price in coins (a). */
    val minPrice: Int get() = a

    /** The wheel row text, e.g. a price with its unit (d). */
    val unit: String get() = d

    /** The description shown once the price is picked (e). */
    val label: String get() = e
}
