package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Fields a to f are val; g to n are var and can be reassigned after construction. Only n may be
 * null.
 */
data class TaskResponds(
    @e_2(name = "a")
    val a: Boolean,
    @e_2(name = "b")
    val b: SignInfo,
    @e_2(name = "c")
    val c: TaskInfoList,
    @e_2(name = "d")
    val d: VideoGiftPackInfo,
    @e_2(name = "e")
    val e: TaskInfoList,
    @e_2(name = "f")
    val f: WomanPrivilegeInfo,
    @e_2(name = "g")
    var g: Boolean,
    @e_2(name = "h")
    var h: Boolean,
    @e_2(name = "i")
    var i: Boolean,
    @e_2(name = "j")
    var j: Boolean,
    @e_2(name = "k")
    var k: String,
    @e_2(name = "l")
    var l: String,
    @e_2(name = "m")
    var m: TaskInfoList,
    @e_2(name = "n")
    var n: List<String>?
)
