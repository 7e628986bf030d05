package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Both values are non-null Strings with no defaults, so both are required.
 */
data class ContactRespond(
    @JsonName(name = "a") val a: String,
    @JsonName(name = "b") val b: String,
)
