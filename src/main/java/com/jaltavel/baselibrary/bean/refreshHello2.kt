/*
 * Moshi model pairing an integer id with text under JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class refreshHello2( @Json(name = "a") var  id: Int, @Json(name = "b") var  text: String)
