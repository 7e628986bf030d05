/*
 * Immutable holder of one Long and two Ints, with no Json key annotations.
 */
package com.jaltavel.baselibrary.bean

data class PageRequest2(
    val a: Long,
    val b: Int,
    val c: Int
)
