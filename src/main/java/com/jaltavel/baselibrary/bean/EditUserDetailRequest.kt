package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Request body holding only the user ID, under JSON key "a".
 */
data class EditUserDetailRequest(
    @JsonName(name = "a") val userId: Long
)
