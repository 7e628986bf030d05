/*
 * Returns a comment's like and reply counts with its image URLs and tags; both lists are non-null,
 * so JSON must supply them.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class CommentInfoResponds(
    @Json(name = "a") val commentId: Long,
    @Json(name = "b") val likeCount: Long,
    @Json(name = "c") val replyCount: Long,
    @Json(name = "d") val imageUrls: List<String>,
    @Json(name = "e") val tags: List<String>
)
