/*
 * Carries one Long user id under the literal JSON key userId.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserIdReq(
    @Json(name = "userId") val userId: Long
)
