package com.jaltavel.baselibrary.bean

/// 回流信息类
data class ReComebackInfo(
    var a: String,
    var b: String,
    var c: Boolean
)
