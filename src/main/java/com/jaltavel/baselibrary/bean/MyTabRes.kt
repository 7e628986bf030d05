package com.jaltavel.baselibrary.bean

// Property names follow the server's single-letter JSON keys.
data class MyTabRes(var a:Boolean,var b:Boolean,var c:String)
