/*
 * Holds one topic's id, name, cover, description and join and view counts, read by Moshi from the
 * JSON keys a to f.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Only topicId and topicName are nullable; the cover, description and both counts are non-null.
 */
data class DynamicDetailTopicInfo(
    @Json(name = "a") val topicId: Int?,
    @Json(name = "b") val topicName: String?,
    @Json(name = "c") val topicCover: String,
    @Json(name = "d") val topicDesc: String,
    @Json(name = "e") val joinCount: Long,
    @Json(name = "f") val viewCount: Long
): Serializable
