/*
 * Immutable record of one entry's id, tx_group_id, name, icon, text, owner id, member count, day
 * and week scores, level, nullable medals and button status.
 */
package com.jaltavel.baselibrary.bean

data class DranoDorResponse(
        val id: Long,
        val tx_group_id: String,
        val name: String,
        val icon: String,
        val publicize: String,
        val userId: Long,
        val memberCount: Int,
        val dayScore: Int,
        val weekScore: Int,
        val lev: Int,
        val medalList: List<MedalListItem>?,
        val applyButtonStatus: Int,
)
