/*
 * Immutable pair of an Int and a String, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class startmatch(
    val a: Int,
    val b: String
)
