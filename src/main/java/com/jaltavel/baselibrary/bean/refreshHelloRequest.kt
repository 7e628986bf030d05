package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Serialized as "a", "b", "c"; changing a key changes the payload field name.
 */
data class refreshHelloRequest(@JsonKey("a") val timestamp: Long, @JsonKey("b") val pageIndex: Int, @JsonKey("c") val pageSize: Int)
