/*
 * Holds one named entry's type, minimum, maximum and default integer values.
 */
package com.jaltavel.baselibrary.bean

data class BeautyData(
    val name: String,
    val type: Int,
    val minValue: Int,
    val maxValue: Int,
    val defaultValue: Int
)
