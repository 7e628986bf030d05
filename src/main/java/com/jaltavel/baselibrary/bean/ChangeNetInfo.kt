/*
 * Mutable, nullable list of ChangeNetItem under JSON key a, defaulting to null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ChangeNetInfo(@Json(name = "a")  var items: List<ChangeNetItem>? = null)
