package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Serialized under keys "a" and "b"; renaming properties leaves the keys unchanged.
 */
data class refreshHello2( @JsonKey("a") var  id: Int, @JsonKey("b") var  text: String)
