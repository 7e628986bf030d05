package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Here a is non-null, unlike HelloContentListV2, where both lists may be null.
 */
data class HelloContentList(
    @e_2(name = "a") val a: List<UserHelloContentVo>,
    @e_2(name = "b") val b: Boolean,
)
