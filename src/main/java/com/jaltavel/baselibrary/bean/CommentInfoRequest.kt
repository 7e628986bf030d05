/*
 * Requests details of one comment by its id together with a target id.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CommentInfoRequest(
    @Json(name = "a") val commentId: Long,
    @Json(name = "b") val targetId: Long
)
