/*
 * Request body with user id, target id and request type under JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserRequest(@Json(name = "a") val userId: Long,
                       @Json(name = "b") val targetId: Long,
                       @Json(name = "c") val requestType: Int) {
    override fun toString(): String = "UserRequest(a=$userId, b=$targetId, c=$requestType)"
}
