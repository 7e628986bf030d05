package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Short JSON keys map to fields. title reads key c and subtitle reads key b. isSelect is an Int,
 * not a Boolean.
 */
data class GiftItem(
    /** 排名 */
    @JsonName(name = "rank")
    val rank: Int,
    @JsonName(name = "isSelect")
    var isSelect: Int,
    @JsonName(name = "a")
    val id: Long,
    @JsonName(name = "c")
    val title: String,
    @JsonName(name = "b")
    val subtitle: String,
    /** 类型 */
    @JsonName(name = "e")
    val type: Int,
    @JsonName(name = "f")
    val icon: String,
    @JsonName(name = "g")
    val url: String,
    @JsonName(name = "h")
    val tag: String
)
