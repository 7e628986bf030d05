/*
 * Holds a mutable started flag read from JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 用户启动状态信息
 */
data class UserStartApp(
	@Json(name = "a") var started: Boolean
) {
	override fun toString(): String = "UserStartApp(a=$started)"
}
