package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The list itself is non-null, so having no entries means an empty list.
 */
data class HelloCfgList(
    @e_2(name = "a") val a: List<HelloCfg>,
)
