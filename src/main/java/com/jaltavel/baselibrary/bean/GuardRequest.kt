/*
 * Request body naming a target user id and a number of days.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GuardRequest(
    @Json(name = "a")                                     val targetId:Long,
    @Json(name = "b")                                     val days:Int
)
