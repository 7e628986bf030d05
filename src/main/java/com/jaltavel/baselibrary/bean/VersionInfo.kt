/*
 * Version details keyed a to d; unlike VersionCheck, versionCode here is an Int.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 版本信息
 */
data class VersionInfo(
	@Json(name = "a") val versionCode: Int,
	@Json(name = "b") val versionName: String,
	@Json(name = "c") val downloadUrl: String,
	@Json(name = "d") val updateContent: String
) {
	/**
	 * Labels fields by their JSON keys.
	 */
	override fun toString(): String =
		"VersionInfo(a=$versionCode, b=$versionName, c=$downloadUrl, d=$updateContent)"
}
