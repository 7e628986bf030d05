package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 版本信息
 */
data class VersionInfo(
	@e_2(name = "a") val versionCode: Int,
	@e_2(name = "b") val versionName: String,
	@e_2(name = "c") val downloadUrl: String,
	@e_2(name = "d") val updateContent: String
) {
	/**
	 * versionCode is an Int here, so it compares numerically without parsing.
	 */
	override fun toString(): String =
		"VersionInfo(a=$versionCode, b=$versionName, c=$downloadUrl, d=$updateContent)"
}
