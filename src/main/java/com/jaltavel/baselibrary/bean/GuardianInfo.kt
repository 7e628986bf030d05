package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Keys a through e follow property order; renaming a property leaves its key unchanged.
 */
data class GuardianInfo (
    @JsonName(name = "a")                                      val userId: Long,
    @JsonName(name = "b")                                      val name: String,
    @JsonName(name = "c")                                      val icon: String,
    @JsonName(name = "d")                                      val guard: Int,
    @JsonName(name = "e")                                      val desc: String)
