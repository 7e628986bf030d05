/*
 * Holds four read-only strings; equality and copying compare all four fields.
 */
package com.jaltavel.baselibrary.bean

data class GiftObj(
    val a: String,
    val b: String,
    val c: String,
    val d: String
)
