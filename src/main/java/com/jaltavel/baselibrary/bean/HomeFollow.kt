package com.jaltavel.baselibrary.bean

import serialization.JsonName

/**
 * Both fields go out under the short keys a and b, not their property names.
 */
data class HomeFollow(@JsonName(name = "a") val userId: Long, @JsonName(name = "b") val followType: Int)
