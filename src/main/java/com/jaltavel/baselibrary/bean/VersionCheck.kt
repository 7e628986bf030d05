package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 版本检查详情
 */
data class VersionCheck(
	@e_2(name = "a") val versionName: String,
	@e_2(name = "b") val versionCode: String,
	@e_2(name = "c") val fileSize: Long,
	@e_2(name = "d") val downloadUrl: String,
	@e_2(name = "e") val md5: String,
	@e_2(name = "f") val updateLog: String,
	@e_2(name = "g") val publishTime: String
) {
	/**
	 * versionCode is a String here, not an Int as in VersionInfo, so text comparison puts "10"
	 * before "9".
	 */
	override fun toString(): String =
		"VersionCheck(a=$versionName, b=$versionCode, c=$fileSize, d=$downloadUrl, e=$md5, f=$updateLog, g=$publishTime)"
}
