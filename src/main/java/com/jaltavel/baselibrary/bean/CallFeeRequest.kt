package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * The var fields feed equals and hashCode, so do not mutate an instance held in a hash-based
 * collection.
 */
data class CallFeeRequest(@JsonName(name = "a") var a:Long,
                          @JsonName(name = "b") var b:Long)
