package com.jaltavel.baselibrary.bean

import json.FieldName

/**
 * check and isplay default to false and stay mutable after construction, unlike the other fields.
 */
data class UserHelloContentVo(
    @FieldName(name = "a")
    val a:String,
    @FieldName(name = "b")
    val b:Int,
    @FieldName(name = "c")
    val c:String,
    @FieldName(name = "d")
    val d:Int,
    @FieldName(name = "e")
    val e:Int,
    @FieldName(name = "check")
    var check:Boolean=false,
    @FieldName(name = "isplay")
    var isplay:Boolean=false
)
