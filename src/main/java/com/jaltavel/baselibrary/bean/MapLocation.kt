package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 地图定位数据类
 */
data class MapLocation(
    @e_2(name = "a") val a: String
)
