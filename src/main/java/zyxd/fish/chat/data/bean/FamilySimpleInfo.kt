package zyxd.fish.chat.data.bean

import java.io.Serializable

/**
 * 仅包含公会的部分关键信息，主要作为和聊天相关页面的跳转传递对象
 */

data class FamilySimpleInfo(
    val id: Long,
    val tx_group_id: String,    // 公会对应的聊天室id
    val name: String,   // 公会名称
    val icon: String,   // 公会图标
    val publicize: String?=null, // 公会声明
): Serializable
