/*
 * Read-only record of a user's id, icon and name, none nullable.
 */
package com.jaltavel.baselibrary.bean

data class BlacklistRep
(
	val userId: Long,
	val userIcon: String,
	val userName: String
)
