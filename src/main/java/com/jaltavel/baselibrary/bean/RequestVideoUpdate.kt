/*
 * Holds two Long values and a String; without @Json annotations, the JSON keys follow the property
 * names.
 */
package com.jaltavel.baselibrary.bean

data class RequestVideoUpdate(
    val a: Long,
    val b: Long,
    val c: String
)
