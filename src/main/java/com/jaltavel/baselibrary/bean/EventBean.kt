package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Title and count, under JSON keys "a" and "b".
 */
data class EventBean(
    @JsonName(name = "a")
    var title: String,
    @JsonName(name = "b")
    var count:Int
)
