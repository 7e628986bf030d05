package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * expireTime stays a raw String; every field is non-null with no default.
 */
data class BannerBean(
    @e_2(name = "img") val img: String,
    @e_2(name = "url") val url: String,
    @e_2(name = "title") val title: String,
    @e_2(name = "expireTime") val expireTime: String,
    @e_2(name = "jumpType") val jumpType: Int,
    @e_2(name = "halfStatus") val halfStatus: Int
)
