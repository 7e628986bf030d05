/*
 * Pairs a user id with a string item id; without @Json names, keys follow property names.
 */
package com.jaltavel.baselibrary.bean

data class CollectRequest(
    val userId: Long,
    val id: String
)
