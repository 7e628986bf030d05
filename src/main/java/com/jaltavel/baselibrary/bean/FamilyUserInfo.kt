/*
 * Holds one user's profile as seen within a family: stats, VIP and auth flags, permission flags
 * and a family role code. Only isFollow is mutable, and visitor status is derived from the role
 * code.
 */
package com.jaltavel.baselibrary.bean

data class FamilyUserInfo(
    val tagUserSex: Int,
    val tagUserHeight: Int,
    val tagUserCharmLev: Int,
    val tagUserFansNum: Int,
    val tagUserLev: Int,
    val tagUserAge: Int,
    val tagUserFollowNum: Int,
    val tagUserName: String,
    val canBanSpeak: Boolean,
    val tagUserIsSvip: Boolean,
    val tagUserIsVip: Boolean,
    val canDeleteMember: Boolean,
    val canChangeFamilyElder: Boolean,
    val canChangeViceFamilyHead: Boolean,
    val tagUserIsUserAuth: Boolean,
    val isBlack: Boolean,
    val isBanSpeak: Boolean,
    val tagUserIsCurrentViceFamilyHead: Boolean,
    val tagUserIsCurrentFamilyElder: Boolean,
    val tagUserFamilyRole: Int,
    val tagUserHeadImg: String,
    val tagUserSign: String,
    val tagUserJob: String,
    var isFollow:Int,
){
    /**
     * 是否是游客
     */
    fun isVisitor():Boolean{
        // Role codes 1 through 4 count as members. Any other code, such as 0 or 5, makes the user
        // a visitor.
        return !(tagUserFamilyRole in 1..4)
    }
}
