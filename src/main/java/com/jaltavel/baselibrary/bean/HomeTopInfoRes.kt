package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The list itself may be null, which is distinct from an empty list.
 */
data class HomeTopInfoRes(
    @e_2(name = "a") var a: List<HomeTopInfo>?
)
