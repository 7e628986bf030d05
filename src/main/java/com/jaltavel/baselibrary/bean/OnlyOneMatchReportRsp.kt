package com.jaltavel.baselibrary.bean

/**
 * 只要匹配一个后端应答
 * */
data class OnlyOneMatchReportRsp(
    val content: String,
    val score: String,
    val icon: String,
    val subtitle: String,
    val title: String
)
