package com.jaltavel.baselibrary.bean

import g7.e_2

data class MessageYiDunData(
    @e_2(
        name = "a"
    )
    val a: Boolean
)
