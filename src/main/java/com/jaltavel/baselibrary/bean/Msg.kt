/*
 * Generic Moshi envelope pairing an Int type with a payload of type T.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Msg<T>(
    @Json(name = "type")
    val type: Int,
    @Json(name = "data")
    val data: T
)
