/*
 * Holds three ints and a string; only intValue3 is reassignable, which changes equality and hash.
 */
package com.jaltavel.baselibrary.bean

data class ValueIISIBean(
    val intValue1: Int,
    val intValue2: Int,
    val strValue: String,
    var intValue3:Int
)
