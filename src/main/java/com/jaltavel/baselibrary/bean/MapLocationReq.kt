package com.jaltavel.baselibrary.bean

import g7.e_2

// Property names match the serialized field names.
data class MapLocationReq(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Double,
    @e_2(name = "c") val c: Double,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: String,
    @e_2(name = "f") val f: String,
    @e_2(name = "g") val g: String
)
