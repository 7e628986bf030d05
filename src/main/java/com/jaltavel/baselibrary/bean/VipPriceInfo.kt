/*
 * Describes one price option by id, day count and integer price, plus display strings.
 */
package com.jaltavel.baselibrary.bean

data class VipPriceInfo (
    val id: Int,
    val day: Int,
    val price: Int,
    val preferential: String,
    val icon: String?,
    val payPriceInfo: String?,
    val giveInfo: String?
)
