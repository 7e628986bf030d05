/*
 * Represents one reply inside a comment's replies list. It uses the same keys as
 * DynamicDetailCommentInfo, except that "f" holds an optional reply target instead of nested
 * replies.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
import app.media.AppUtil2

data class DynamicDetailCommentSecondInfo(
    @Json(name = "a")  val userId: Long,
    @Json(name = "b")  val nickname: String?,
    @Json(name = "c")  val avatar: String?,
    @Json(name = "d")  val createTime: String?,
    @Json(name = "e")  val content: String?,
    @Json(name = "f") val replyTo: String?,    // 可选
    @Json(name = "g")  val location: String?,
    @Json(name = "h")  val likeCount: Int,
){
    fun isSelfComment(): Boolean {
        return userId == AppUtil2.getCachedServerTime()
    }

    /**
     * toString prints values under their JSON keys, matching the parent comment class.
     */
    override fun toString(): String =
        "DynamicDetailCommentSecondInfo(a=$userId, b=$nickname, c=$avatar, d=$createTime, e=$content, f=$replyTo" +
            ", g=$location, h=$likeCount)"
}
