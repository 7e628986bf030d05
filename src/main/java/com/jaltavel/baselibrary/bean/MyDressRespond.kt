package com.jaltavel.baselibrary.bean

// Property names follow the server's single-letter JSON keys. The dress page reads them by name:
// a the chat box in use (imageUrl), b the frame in use (name), c type, d count, e status, f the dresses.
data class MyDressRespond(
    var a:String,
    var b:String,
    var c:Int,
    var d:Int,
    var e:Int,
    var f:List<MyDressRespondItem>,
    var g:List<MyDressRespondItem>
) {
    val imageUrl: String get() = a
    val name: String get() = b
    val type: Int get() = c
    val count: Int get() = d
    val status: Int get() = e
    val dresses: List<MyDressRespondItem> get() = f
}
