package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class UserHelloContentVoV3(
    @e_2(name = "a") val text: String = "",
    @e_2(name = "b") val count: Int = 0,
    @e_2(name = "c") val tag: String = "",
    @e_2(name = "d") var enabled: Boolean = false,
    @e_2(name = "e") var visible: Boolean = false,
    @e_2(name = "f") var extra: String = ""
)
