package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * In JSON, sessionToken is key a and resultCode is key b.
 */
data class LoveStoryEnterRespond(
    @JsonName(name = "a")
    var sessionToken: String,

    @JsonName(name = "b")
    var resultCode: Int
)
