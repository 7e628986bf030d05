/*
 * Groups four numeric values, a nullable gift ID and a page type.
 */
package com.jaltavel.baselibrary.bean

data class GivePropRequest(
    val a: Long,
    val b: Long,
    val c: Long,
    val d: Int,
    val giftId: Long?,
    val pageType: Int
)
