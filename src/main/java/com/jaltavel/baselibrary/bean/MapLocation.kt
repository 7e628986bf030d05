package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 地图定位数据类
 */
data class MapLocation(
    @Json(name = "a") val a: String
)
