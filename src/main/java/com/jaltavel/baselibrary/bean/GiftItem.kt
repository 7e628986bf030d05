package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Short JSON keys map to fields. title reads key c and subtitle reads key b. isSelect is an Int,
 * not a Boolean. The gift dialog reads the subtitle as subItem: the price, or "count:price".
 */
data class GiftItem(
    /** 排名 */
    @Json(name = "rank")
    val rank: Int,
    @Json(name = "isSelect")
    var isSelect: Int,
    @Json(name = "a")
    val id: Long,
    @Json(name = "c")
    val title: String,
    @Json(name = "b")
    val subtitle: String,
    /** 类型 */
    @Json(name = "e")
    val type: Int,
    @Json(name = "f")
    val icon: String,
    @Json(name = "g")
    val url: String,
    @Json(name = "h")
    val tag: String
) {
    val subItem: String get() = subtitle
}
