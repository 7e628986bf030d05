/*
 * Moshi model carrying a single message string under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
 data class HelloData(@Json(name = "a") val message: String)
