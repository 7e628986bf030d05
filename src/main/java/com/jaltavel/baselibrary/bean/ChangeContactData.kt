package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Keys "a", "b" and "c" carry the fields, independent of the property names.
 */
data class ChangeContactData (
    @JsonName(name = "a") val userId: Long,
    @JsonName(name = "b") val contactName: String,
    @JsonName(name = "c") val contactPhone: String
)
