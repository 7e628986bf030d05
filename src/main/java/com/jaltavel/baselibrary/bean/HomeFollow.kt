/*
 * Moshi model of a user id and follow type, short-keyed.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class HomeFollow(@Json(name = "a") val userId: Long, @Json(name = "b") val followType: Int)
