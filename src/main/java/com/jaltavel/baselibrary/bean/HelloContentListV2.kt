package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Either list may be null, so check each one before iterating.
 */
data class HelloContentListV2(
    @e_2(name = "a") val a: List<UserHelloContentVo>?,
    @e_2(name = "b") val b: List<UserHelloContentVo>?,
)
