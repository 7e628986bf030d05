package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Keys a, b and c carry userId, guardianId and page.
 */
data class GuardianRequest(
    @JsonName(name = "a")                                      val userId: Long,
    @JsonName(name = "b")                                      val guardianId: Long,
    @JsonName(name = "c")                                      val page: Int
)
