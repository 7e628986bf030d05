package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Each field's key is the letter given in its e_2 name, not the property name. Only label and desc
 * keep their own names and may be null.
 */
data class TaskInfo(
    @e_2(name = "a")
    val id: Int,
    @e_2(name = "b")
    val title: String,
    @e_2(name = "c")
    val subtitle: String,
    @e_2(name = "d")
    val iconUrl: String,
    @e_2(name = "e")
    val type: Int,
    @e_2(name = "f")
    val status: Int,
    @e_2(name = "g")
    val priority: Int,
    @e_2(name = "h")
    val detailUrl: String,
    @e_2(name = "i")
    val progress: Int,
    @e_2(name = "j")
    val total: Int,
    @e_2(name = "k")
    val startDate: String,
    @e_2(name = "l")
    val endDate: String,
    @e_2(name = "m")
    val owner: String,
    @e_2(name = "label")
    val label: String?,
    @e_2(name = "desc")
    val desc: String?,
)
