package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * selected is a var and counts in equals and hashCode, so toggling it changes both. Letter m is
 * skipped.
 */
data class QuickAccostUserManBean(
        @e_2(name = "a") val userId: Long,
        @e_2(name = "b") val nickname: String,
        @e_2(name = "c") val avatar: String,
        @e_2(name = "d") val online: Boolean,
        @e_2(name = "e") val age: Int,
        @e_2(name = "f") val height: Int,
        @e_2(name = "g") val city: String,
        @e_2(name = "h") val signature: String,
        @e_2(name = "i") val occupation: String,
        @e_2(name = "j") val thumbnail: String,
        @e_2(name = "k") val cover: String,
        @e_2(name = "l") val album: String,
        @e_2(name = "n") var selected: Boolean // 是否选中

)
