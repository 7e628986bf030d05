/*
 * Carries a Long and an integer type; data-class equality compares both.
 */
package com.jaltavel.baselibrary.bean

data class BannerReq(
    val a: Long,
    val type: Int
)
