/*
 * Moshi maps the JSON key a to a list of strings.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class noReplyListByImData(
    @Json(name = "a") val a: List<String>
) {
}
