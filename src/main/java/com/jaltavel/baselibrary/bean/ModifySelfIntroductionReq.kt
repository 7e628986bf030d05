/*
 * Immutable request of a Long, two Strings and a Boolean; no Json annotations.
 */
package com.jaltavel.baselibrary.bean

data class ModifySelfIntroductionReq(
    val a: Long,
    val b: String,
    val c: String,
    val d: Boolean
)
