package com.jaltavel.baselibrary.bean

import annotation.FieldName

/**
 * Both fields are non-null, and each FieldName matches its property name.
 */
data class RefreshHello(
    @FieldName(name = "code")
    val code:Int,
    @FieldName(name = "msg")
    val msg:String
    )
