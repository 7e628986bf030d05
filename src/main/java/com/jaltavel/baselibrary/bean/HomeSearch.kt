package com.jaltavel.baselibrary.bean

import serialization.JsonName

/**
 * JSON keys a, b and c map to id, keyword and type in that order.
 */
data class HomeSearch(
    @JsonName(name = "a") val searchId: Long,
    @JsonName(name = "b") val keyword: String,
    @JsonName(name = "c") val searchType: Int
)
