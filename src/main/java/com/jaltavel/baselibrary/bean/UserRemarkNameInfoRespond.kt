package com.jaltavel.baselibrary.bean

import g7.e_2

data class UserRemarkNameInfoRespond(
    @e_2(name = "a") val userRemarkNameInfos: List<UserRemarkNameInfo>
) {
    override fun toString(): String = "UserRemarkNameInfoRespond(a=$userRemarkNameInfos)"
}
