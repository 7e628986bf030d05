package com.jaltavel.baselibrary.bean

import app.task.UserHelper

data class OnlyOneMatchRsp(
    var headStatus: Int,
    val userImg: List<String>?,
    val targetUserId: Long,
    val targetUserName: String?,
    val targetHeadImg: String?,
    val h5PartnerUrl: String?,
    val h5Url: String?,
    val score: String?,
    val last: String?,
    val report: List<OnlyOneMatchReportRsp>?,
    val characterInfoList: List<CharacterInfoListRes>?,
    val coProductions: List<CoProductionsRes>?,
    val characterTop: CharacterTop?,
    val userCharacterReport: UserCharacterReport?,
    val tagUserCharacterReport: UserCharacterReport?,
    val distance: Double,
    val city: String?,
    val todayFreeNudgeLeftNum: Int,// 拍一拍免费次数
    val todayAccostSurplusNum: Int,// 搭讪免费次数
    val giveGold: Int,
    val gold: Int,
    val content: String?
) {
    /**
     * 有免费次数时消耗一次搭讪或拍一拍，否则消耗1金币
     */
    val todayAccostText: String
        get() {
            // The user's type decides which free quota counts: the accost count for type one (who
            // accost), the nudge count otherwise. The other quota is ignored.
            return if (UserHelper.isTypeOne()) {
                // A remaining count of zero or below falls back to the one-gold text. The same rule
                // applies in the else branch.
                if (todayAccostSurplusNum > 0) "消耗\"搭讪\"x1" else "消耗1金币"
            } else {
                if (todayFreeNudgeLeftNum > 0) "消耗\"拍一拍\"x1" else "消耗1金币"
            }
        }
}
