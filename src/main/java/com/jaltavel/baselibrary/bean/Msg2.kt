/*
 * Holds a message payload whose eight fields Moshi binds to JSON keys of identical name,
 * upper-case CMD included.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * All properties are non-null and have no defaults.
 */
data class Msg2(
    @Json(name = "voiceUrl")
    val voiceUrl: String,
    @Json(name = "tagUserId")
    val tagUserId: Long,
    @Json(name = "CMD")
    val CMD: String,
    @Json(name = "content")
    val content: String,
    @Json(name = "roomId")
    val roomId: String,
    @Json(name = "checkResult")
    val checkResult: String,
    @Json(name = "timestamp")
    val timestamp: Long,
    @Json(name = "tagUserIdList")
    val tagUserIdList: List<Long>
)
