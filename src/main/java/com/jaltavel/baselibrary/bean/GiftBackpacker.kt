/*
 * Holds one backpack gift entry; unlike the other gift beans, it has no Json key annotations.
 */
package com.jaltavel.baselibrary.bean

/**
 * isSelect defaults to false and numList to null when they are not passed.
 */
data class GiftBackpacker(
    val id: Int,
    var count: Int,
    var checked: Boolean,
    val name: String,
    val icon: String,
    val url: String,
    val cover: String,
    val expireTime: Long,
    val giftId: Long?,
    var isSelect: Boolean = false,
    var numList: List<GiftNumBean>? = null
)
