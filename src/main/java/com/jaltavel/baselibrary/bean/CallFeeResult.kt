package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Mutable fields change equals and hashCode, so mutating a stored instance breaks hashed lookups.
 */
data class CallFeeResult(@JsonName(name = "a") var a:Long,
                         @JsonName(name = "b") var b:Long
)
