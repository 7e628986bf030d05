package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * remarkTime and remarkName are vars, so equality changes when they change.
 */
data class UserRemarkNameInfo(
    @e_2(name = "a") val userId: Long,
    @e_2(name = "b") var remarkTime: Long,
    @e_2(name = "b") var remarkName: String
)
