package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

// Property names match the serialized field names.
data class LoveStoryRequest (
    @Json(name = "a") var a:Long,
    @Json(name = "b") var b:Long,
    @Json(name = "c") var c:Int,
    @Json(name = "d") var d:List<String>?,
    @Json(name = "e") var e:String?,
    @Json(name = "f") var  f:String?,
    @Json(name = "g") var  g:String?,
    @Json(name = "h") var  h:Long?,
)
