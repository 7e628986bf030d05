package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * The wire keys are "a" and "b", so renaming these properties leaves the JSON unchanged.
 */
data class DynamicInfo(
    @JsonName(name = "a") val count: Int,
    @JsonName(name = "b") val content: String
)
