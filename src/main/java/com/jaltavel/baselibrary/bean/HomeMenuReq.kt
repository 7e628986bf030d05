/*
 * Holds a channel and user id; without @Json, fields serialize under their property names.
 */
package com.jaltavel.baselibrary.bean

data class HomeMenuReq( val channel: String, val userId: Long)
