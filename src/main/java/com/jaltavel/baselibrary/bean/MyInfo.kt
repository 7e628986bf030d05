package com.jaltavel.baselibrary.bean

// Property name follows the server's single-letter JSON key.
data class MyInfo (

    val a: Long
)
