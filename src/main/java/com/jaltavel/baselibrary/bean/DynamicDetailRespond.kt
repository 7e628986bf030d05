package com.jaltavel.baselibrary.bean

import g7.e_2

// 响应体
data class DynamicDetailRespond(
    @e_2(name = "a") val userInfo: DynamicDetailUserInfo?,
    @e_2(name = "b") val dynamicInfo: DynamicDetailDynamicInfo?,
    @e_2(name = "c") val comments: List<DynamicDetailCommentInfo>?,
    @e_2(name = "d") val commentTotal: Int
)
