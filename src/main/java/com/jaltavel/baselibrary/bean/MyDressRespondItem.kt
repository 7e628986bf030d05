package com.jaltavel.baselibrary.bean

// Property names follow the server's single-letter JSON keys. The dress page reads them by name:
// a iconUrl, b tag, c name, d count (1 = may be used).
data class MyDressRespondItem(
    var a:String,
    var b:String,
    var c:String,
    var d:Int
) {
    val iconUrl: String get() = a
    val tag: String get() = b
    val name: String get() = c
    val count: Int get() = d
}
