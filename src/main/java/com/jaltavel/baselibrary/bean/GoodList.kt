/*
 * Pairs the Good list under key a with total under key b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class GoodList(
    @Json(name = "a") val goods: List<Good>,
    @Json(name = "b") val total: Int
)
