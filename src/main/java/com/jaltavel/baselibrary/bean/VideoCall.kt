package com.jaltavel.baselibrary.bean

import g7.e_2

data class VideoCall(
    @e_2(name = "a") val callerId: Long,
    @e_2(name = "b") val calleeId: Long,
    @e_2(name = "c") val status: Int,
    @e_2(name = "d") val channelName: String
) {
    override fun toString(): String = "VideoCall(a=$callerId, b=$calleeId, c=$status, d=$channelName)"
}
