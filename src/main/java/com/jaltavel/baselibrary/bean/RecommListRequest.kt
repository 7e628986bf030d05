package com.jaltavel.baselibrary.bean

/// 获取推荐列表数据
data class RecommListRequest(
    val a: Long,
    val b: Int
)
