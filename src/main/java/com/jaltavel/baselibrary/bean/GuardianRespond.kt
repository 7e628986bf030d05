package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Keys a to d carry guardians, page, pageSize and total.
 */
data class GuardianRespond(
    @JsonName(name = "a")                                      val guardians: List<GuardianInfo>,
    @JsonName(name = "b")                                      val page: Int,
    @JsonName(name = "c")                                      val pageSize: Int,
    @JsonName(name = "d")                                      val total: Int)
