package com.jaltavel.baselibrary.bean

// Property names follow the server's single-letter JSON keys.
data class MyDressRespondItem(
    var a:String,
    var b:String,
    var c:String,
    var d:Int
)
