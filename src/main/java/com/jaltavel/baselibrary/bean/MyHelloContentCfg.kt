package com.jaltavel.baselibrary.bean

// Property names follow the server's short JSON keys.
data class MyHelloContentCfg(
    val a1:List<UserHelloContentVoV3>?,
    val b1:List<UserHelloContentVoV3>?,
    val c1:List<UserHelloContentVoV3>?
)
