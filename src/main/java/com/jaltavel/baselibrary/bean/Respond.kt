/*
 * Wraps a single Boolean reply value, read from the JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Respond(@Json(name = "a") val a:Boolean)
