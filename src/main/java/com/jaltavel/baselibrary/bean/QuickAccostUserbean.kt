package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Letters a and b match QuickAccostUserManBean's userId and nickname.
 */
data class QuickAccostUserbean(
    @e_2(name = "a")   val userId:Long,
    @e_2(name ="b") val nickname: String
)
