package com.jaltavel.baselibrary.bean

// Property names follow the server's single-letter JSON keys.
data class MyPropBeanInfo(
    val a:String,
    val b:String,
    val c:String,
    var d:Int,
    val e:String,
    val f:String,
    val g:String,
    val i:String,
    val j:String,
    val k:String,
    val l:String
)
