/*
 * Version check result: name, code, file size, download URL, md5, changelog and publish time under
 * JSON keys a to g.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 版本检查详情
 */
data class VersionCheck(
	@Json(name = "a") val versionName: String,
	@Json(name = "b") val versionCode: String,
	@Json(name = "c") val fileSize: Long,
	@Json(name = "d") val downloadUrl: String,
	@Json(name = "e") val md5: String,
	@Json(name = "f") val updateLog: String,
	@Json(name = "g") val publishTime: String
) {
	/**
	 * Output uses wire keys, not property names.
	 */
	override fun toString(): String =
		"VersionCheck(a=$versionName, b=$versionCode, c=$fileSize, d=$downloadUrl, e=$md5, f=$updateLog, g=$publishTime)"
}
