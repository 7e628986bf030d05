/*
 * Holds one goods item that Moshi reads from single-letter JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only price and isSelect are var, so they can change after parsing.
 */
data class Good(
    @Json(name = "a") val goodId: Int,
    @Json(name = "b") val stock: Int,
    @Json(name = "c") val level: Int,
    @Json(name = "d") val name: String,
    @Json(name = "e") val image: String,
    @Json(name = "f") val unit: String,
    @Json(name = "price") var price: String,
    @Json(name = "isSelect") var isSelect: Boolean,
)
