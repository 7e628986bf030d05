package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Non-null list of plain strings, which may be empty.
 */
data class HelloContentAdviceList(
    @e_2(name = "a") val a: List<String>,
)
