package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 用户视频信息
 */
data class UserVideoInfo(
	@e_2(name = "a") val width: Int,
	@e_2(name = "b") val height: Int,
	@e_2(name = "c") val duration: Int,
	@e_2(name = "d") val bitrate: Int
) {
	override fun toString(): String = "UserVideoInfo(a=$width, b=$height, c=$duration, d=$bitrate)"
}
