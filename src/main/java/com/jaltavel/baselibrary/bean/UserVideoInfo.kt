/*
 * Video width, height, duration and bitrate as Ints under JSON keys a to d.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 用户视频信息
 */
data class UserVideoInfo(
	@Json(name = "a") val width: Int,
	@Json(name = "b") val height: Int,
	@Json(name = "c") val duration: Int,
	@Json(name = "d") val bitrate: Int
) {
	override fun toString(): String = "UserVideoInfo(a=$width, b=$height, c=$duration, d=$bitrate)"
}
