package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Wire keys are the Json values "a" and "b", so renaming properties keeps the format.
 */
data class CancelFollow(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val targetUserId: Long
) {

}
