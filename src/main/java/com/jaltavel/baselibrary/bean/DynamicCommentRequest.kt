/*
 * Request body for commenting on a dynamic, with its four fields written under keys "a" to "d".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class DynamicCommentRequest(
    @Json(name = "a") val dynamicId: Long,  // 动态ID
    @Json(name = "b") val content: String,     // 评论内容
    @Json(name = "c") val replyTo: String?,    // 可选
    @Json(name = "d") val nickname: String
) {
    /**
     * toString labels values by their JSON keys rather than their property names.
     */
    override fun toString(): String =
        "DynamicCommentRequest(a=$dynamicId, b=$content, c=$replyTo, d=$nickname)"
}
