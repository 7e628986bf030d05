package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Unlike ReportDetail, this is not Serializable; both fields are non-null and required.
 */
data class Request(
    @e_2(name = "a") val a:String,
    @e_2(name = "b") val b:Long
)
