/*
 * Describes one equity item by title, content and icon text, all nullable.
 */
package com.jaltavel.baselibrary.bean

data class VipEquityInfo (
    val title: String?,
    val content: String?,
    val icon: String?,
    val iconDesc: String?,
)
