/*
 * Moshi model whose two fields map to JSON keys a, b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class TopicReq(
    @Json(name = "a")
    val a:Long,
    @Json(name = "b")
    val b:Int,
)
