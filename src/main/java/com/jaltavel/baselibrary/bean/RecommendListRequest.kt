/*
 * Request body pairing a user id with a page number, serialized by Moshi under short JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Moshi writes userId under key "a" and page under key "b".
 */
data class RecommendListRequest(
    @Json(name = "a")val userId:Long,
    @Json(name = "b") val page:Int
)
