package com.jaltavel.baselibrary.bean

import g7.e_2

// Property names match the serialized field names.
data class LoveStoryRequest (
    @e_2(name = "a") var a:Long,
    @e_2(name = "b") var b:Long,
    @e_2(name = "c") var c:Int,
    @e_2(name = "d") var d:List<String>?,
    @e_2(name = "e") var e:String?,
    @e_2(name = "f") var  f:String?,
    @e_2(name = "g") var  g:String?,
    @e_2(name = "h") var  h:Long?,
)
