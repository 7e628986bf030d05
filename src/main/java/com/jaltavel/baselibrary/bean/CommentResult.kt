package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * 描述: 评论数据结构
 */
data class CommentResult(
    //评论ID
    @JsonName(name = "a") val a: Long,
    //用户ID
    @JsonName(name = "b") val b:Long,
    //内容
    @JsonName(name = "c") val c:String,
    //用户昵称
    @JsonName(name = "d") val d:String,

)
