package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The property keeps its snake_case name, identical to the annotation name.
 */
data class CustomerInfo(@e_2(name = "num") var num: Int, @e_2(name = "is_need_request") var is_need_request: Boolean)
