package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; only param is
 * nullable.
 */
data class TipsHrefListBean(
    @e_2(name = "end")
    var end: Int = 0,
    @e_2(name = "page")
    var page: Int = 0,
    @e_2(name = "start")
    var start: Int = 0,
    @e_2(name = "url")
    val url: String = "",
    @e_2(name = "userId")
    val userId: String = "",
    @e_2(name = "userName")
    val userName: String = "",
    @e_2(name = "secondPage")
    val secondPage: Int = 0,
    @e_2(name = "id")
    val id: String = "",
    @e_2(name = "param")
    val param: String? = "",
    @e_2(name = "commonLongId")
    var commonLongId: Long = 0
)
