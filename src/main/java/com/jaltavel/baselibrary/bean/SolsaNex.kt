/*
 * Moshi decodes one person entry into this record, reading each field from the JSON key of the
 * same name.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Instances arrive as the elements of SolsaNexList's nullable list.
 */
data class SolsaNex(
    @Json(name = "userId")
    val userId:Long,
    @Json(name = "name")
    val name:String,
    @Json(name = "icon")
    val icon:String,
    @Json(name = "intimacy")
    val intimacy:Int,
    @Json(name = "sex")
    val sex:Int,
    @Json(name = "age")
    val age:Int
)
