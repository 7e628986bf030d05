package com.jaltavel.baselibrary.bean

import serialization.JsonName

/**
 * Keys a to e follow the declared order of the properties.
 */
data class HomeSearchItem(
    @JsonName(name = "a") val itemId: Long,
    @JsonName(name = "b") val title: String,
    @JsonName(name = "c") val subtitle: String,
    @JsonName(name = "d") val itemType: Int,
    @JsonName(name = "e") val sortOrder: Int
)
