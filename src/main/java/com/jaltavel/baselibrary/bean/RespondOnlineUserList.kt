/*
 * Maps a JSON reply with single-letter keys to a nullable OnlineUserInfo list, plus three Ints,
 * three Booleans and one String.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class RespondOnlineUserList(
    @Json(name = "a") val a:MutableList<OnlineUserInfo>?,
    @Json(name = "b") val b:Int,
    @Json(name = "c") val c:Int,
    @Json(name = "d") val d:Int,
    @Json(name = "e") val e:Boolean,
    @Json(name = "f") val f:Boolean,
    @Json(name = "g") val g:Boolean,
    @Json(name = "h") val h:String,
)
