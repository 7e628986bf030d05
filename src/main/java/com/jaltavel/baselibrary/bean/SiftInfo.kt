package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * select carries no @Json annotation and starts false unless passed explicitly.
 */
data class SiftInfo(@Json(name = "a") val a:Int,@Json(name = "b") val b:String,var select:Boolean=false,)
