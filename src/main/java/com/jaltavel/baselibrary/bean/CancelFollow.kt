package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Wire keys are the JsonName values "a" and "b", so renaming properties keeps the format.
 */
data class CancelFollow(
    @JsonName(name = "a") val userId: Long,
    @JsonName(name = "b") val targetUserId: Long
) {

}
