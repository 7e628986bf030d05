/*
 * Wraps a nullable list of gift tabs, where each tab may itself be null.
 */
package com.jaltavel.baselibrary.bean

data class GiftWithTab(
    // tab列表
    val list: MutableList<GiftListWithTab?>?,
    val f: String?
)
