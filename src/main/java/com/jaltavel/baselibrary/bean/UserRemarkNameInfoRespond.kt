/*
 * Holds the UserRemarkNameInfo list carried under JSON key a; toString shows that key.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserRemarkNameInfoRespond(
    @Json(name = "a") val userRemarkNameInfos: List<UserRemarkNameInfo>
) {
    override fun toString(): String = "UserRemarkNameInfoRespond(a=$userRemarkNameInfos)"
}
