/*
 * Describes one medal with its images, text, progress and status; child medals nest through
 * subUserMedalList, forming a tree.
 */
package zyxd.ycm.live.data

import java.io.Serializable

/**
 * Serializable, so nested child medals are written out together with their parent.
 */
data class MedalItemResponse(
    val name: String?, // 勋章名称
    val img: String?, // 大图
    val thumbImg: String?, // 小图
    val url: String?,
    val desc: String?, // 描述
    val lightenTime: String?, // 点亮时间
    val ownershipRatio: String?, // 拥有用户占比 %
    val status: Int,
    val jumpPage: Int,
    val currentSchedule: Int, // 当前进度
    val totalSchedule: Int, // 规定总和
    val subUserMedalList: List<MedalItemResponse>? // 子勋章list
) : Serializable
