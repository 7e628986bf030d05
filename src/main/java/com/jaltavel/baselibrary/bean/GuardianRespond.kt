/*
 * Holds one page of GuardianInfo entries together with the page number, page size and total count
 * that came with it.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GuardianRespond(
    @Json(name = "a")                                      val guardians: List<GuardianInfo>,
    @Json(name = "b")                                      val page: Int,
    @Json(name = "c")                                      val pageSize: Int,
    @Json(name = "d")                                      val total: Int)
