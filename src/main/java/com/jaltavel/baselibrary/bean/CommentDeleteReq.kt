/*
 * Names the comment to delete and the reason, sent under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CommentDeleteReq(
    @Json(name = "a") val commentId: Long,
    @Json(name = "b") val reason: String
)
