package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Pairs the gifts under key a with the timestamp under key b.
 */
data class GiftList(
    @JsonName(name = "a")
    val gifts: List<Gift>,
    @JsonName(name = "b")
    val timestamp: Long
)
