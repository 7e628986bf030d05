/*
 * Immutable summary record in which only publicize is optional.
 */
package com.jaltavel.baselibrary.bean

import app.media.JsonUtils
data class FamilySimpleInfo(
    val id: Long,
    val tx_group_id: String,
    val name: String,
    val icon: String,
    val publicize: String? = null
) {
    /**
     * Serializes this whole record through JsonUtils.
     */
    fun toJson(): String {
        return JsonUtils.toJson(this)
    }
}
