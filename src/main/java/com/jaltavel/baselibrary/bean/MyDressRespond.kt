package com.jaltavel.baselibrary.bean

// Property names follow the server's single-letter JSON keys.
data class MyDressRespond(
    var a:String,
    var b:String,
    var c:Int,
    var d:Int,
    var e:Int,
    var f:List<MyDressRespondItem>,
    var g:List<MyDressRespondItem>
)
