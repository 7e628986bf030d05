package com.jaltavel.baselibrary.bean

import json.JsonName

/** 打开守护请求参数 */
data class OpenGuardRequest(@JsonName(name = "a") val roomId: Long, @JsonName(name = "b") val targetUid: Long, @JsonName(name = "c") val months: Int)
