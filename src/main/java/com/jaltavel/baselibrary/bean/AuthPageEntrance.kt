package com.jaltavel.baselibrary.bean

/**
 * 认证页面入口展示与否
 */
data class AuthPageEntrance(
    val showRealNameAuth: Int, // 是否展示实名认证
    val showTelAuth: Int, // 是否展示电话认证
    val showRealUserAuth: Int, // 是否展示真人认证
)
