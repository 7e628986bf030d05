package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * hasMore defaults to false when omitted; its letter z stands apart.
 */
data class QuickAccostUserResult(
    @e_2(name = "a") val requestId: String,
    @e_2(name = "b") val message: String,
    @e_2(name = "c") val users: List<QuickAccostUserbean>,
    @e_2(name = "d") val total: Int,
    @e_2(name = "e") val cursor: String,
    @e_2(name = "f") val nextPage: String,
    @e_2(name = "z") var hasMore: Boolean = false // 标记是否有更多数据

)
