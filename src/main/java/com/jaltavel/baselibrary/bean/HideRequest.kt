package com.jaltavel.baselibrary.bean

import serialization.JsonName

/**
 * Serialized under keys a, b and c; edit those strings, not the property names, to change the
 * JSON.
 */
data class HideRequest(
    @JsonName(name = "a") val firstId: Long,
    @JsonName(name = "b") val secondId: Long,
    @JsonName(name = "c") val kind: Int
)
