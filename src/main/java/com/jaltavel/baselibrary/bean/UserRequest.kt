package com.jaltavel.baselibrary.bean

import g7.e_2

data class UserRequest(@e_2(name = "a") val userId: Long,
                       @e_2(name = "b") val targetId: Long,
                       @e_2(name = "c") val requestType: Int) {
    override fun toString(): String = "UserRequest(a=$userId, b=$targetId, c=$requestType)"
}
