/*
 * Represents one top-level comment on a dynamic, which Moshi maps from the single-letter JSON keys
 * "a" to "h". Its replies arrive as a nullable list of DynamicDetailCommentSecondInfo. userId and
 * likeCount are non-nullable, while every text field may be null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
import app.media.AppUtil2

data class DynamicDetailCommentInfo(
    @Json(name = "a") val userId: Long,   //留言用户id
    @Json(name = "b") val nickname: String?, //留言用户昵称
    @Json(name = "c") val avatar: String?,    //留言用户头像
    @Json(name = "d") val createTime: String?, //留言时间
    @Json(name = "e") val content: String?,    //留言内容

    @Json(name = "f") val replies: List<DynamicDetailCommentSecondInfo>?, // 二级评论列表
    @Json(name = "g")  val location: String?,
    @Json(name = "h")  val likeCount: Int,   //赞的数量
) {
    fun isSelfComment(): Boolean {
        return userId == AppUtil2.getCachedServerTime()
    }

    override fun toString(): String =
        "DynamicDetailCommentInfo(a=$userId, b=$nickname, c=$avatar, d=$createTime, e=$content, f=$replies" +
            ", g=$location, h=$likeCount)"
}
