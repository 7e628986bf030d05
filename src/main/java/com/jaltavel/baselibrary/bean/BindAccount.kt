package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * JsonName fixes each serialized key, so renaming a property keeps its key.
 */
data class BindAccount(
    @JsonName(name = "a") val a : Long,
    @JsonName(name = "b") val b : Int,
    @JsonName(name = "c") val c : String,
    @JsonName(name = "d") val d : String,
    @JsonName(name = "e") val e : String,
    @JsonName(name = "f") val f : String
)
