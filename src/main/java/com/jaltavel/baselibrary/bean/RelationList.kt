package com.jaltavel.baselibrary.bean

import g7.e_2

data class RelationList(
    @e_2(name = "a") val a: List<Relation>?,
    @e_2(name = "b") val b: Int,
    @e_2(name = "c") val c: Int,
    @e_2(name = "d") val d: Int
)
