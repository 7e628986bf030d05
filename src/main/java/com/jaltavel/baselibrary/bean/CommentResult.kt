package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * 描述: 评论数据结构
 */
data class CommentResult(
    //评论ID
    @Json(name = "a") val a: Long,
    //用户ID
    @Json(name = "b") val b:Long,
    //内容
    @Json(name = "c") val c:String,
    //用户昵称
    @Json(name = "d") val d:String,

)
