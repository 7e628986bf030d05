package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 用户启动状态信息
 */
data class UserStartApp(
	@e_2(name = "a") var started: Boolean
) {
	override fun toString(): String = "UserStartApp(a=$started)"
}
