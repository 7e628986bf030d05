/*
 * Moshi maps the JSON key a to this single string field.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ImSig(@Json(name = "a") val a: String)
