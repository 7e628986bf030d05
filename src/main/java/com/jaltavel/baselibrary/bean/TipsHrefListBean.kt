/*
 * Moshi model whose property names match its JSON keys; every property has a default, so absent
 * keys fall back to 0 or "".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * param alone is nullable; end, page, start and commonLongId are var.
 */
data class TipsHrefListBean(
    @Json(name = "end")
    var end: Int = 0,
    @Json(name = "page")
    var page: Int = 0,
    @Json(name = "start")
    var start: Int = 0,
    @Json(name = "url")
    val url: String = "",
    @Json(name = "userId")
    val userId: String = "",
    @Json(name = "userName")
    val userName: String = "",
    @Json(name = "secondPage")
    val secondPage: Int = 0,
    @Json(name = "id")
    val id: String = "",
    @Json(name = "param")
    val param: String? = "",
    @Json(name = "commonLongId")
    var commonLongId: Long = 0
)
