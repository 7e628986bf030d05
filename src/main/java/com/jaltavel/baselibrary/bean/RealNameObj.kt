package com.jaltavel.baselibrary.bean

/**
 * 实名认证返回实体类
 */
data class RealNameObj(
    val a :Int,
    val b: String?
)
