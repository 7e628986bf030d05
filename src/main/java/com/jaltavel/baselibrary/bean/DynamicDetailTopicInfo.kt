package com.jaltavel.baselibrary.bean

import g7.e_2
import java.io.Serializable

/**
 * Only this detail bean is Serializable; only topicId and topicName are nullable.
 */
data class DynamicDetailTopicInfo(
    @e_2(name = "a") val topicId: Int?,
    @e_2(name = "b") val topicName: String?,
    @e_2(name = "c") val topicCover: String,
    @e_2(name = "d") val topicDesc: String,
    @e_2(name = "e") val joinCount: Long,
    @e_2(name = "f") val viewCount: Long
): Serializable
