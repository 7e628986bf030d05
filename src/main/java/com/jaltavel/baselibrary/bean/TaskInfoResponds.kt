package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * bag may be null, so a response can carry only a message.
 */
data class TaskInfoResponds(
    @e_2(name = "a")
    val message: String,
    @e_2(name = "b")
    val bag: TaskInfoBag?,
)
