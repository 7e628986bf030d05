package zyxd.fish.chat.data.bean

import java.io.Serializable

/// <summary>
/// 邀请故事
/// </summary>
data class MedalInviteData(
    /// 被邀请人id
    val userId: Long,
    /// 勋章类型 （Medal表中）
    val medalType: Int,
    /// 勋章等级
    val medalLevel: Int
) : Serializable
