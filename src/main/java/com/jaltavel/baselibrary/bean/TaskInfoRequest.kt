/*
 * Moshi request model whose user id and request type serialize under keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class TaskInfoRequest(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "b")
    val requestType: Int
)
