package com.jaltavel.baselibrary.bean

/**
 * One family join application; status and isSelect can change after creation, and isSelect starts
 * false.
 */
data class FamilyApplyListData(
    val applyId: Long,  // 申请id
    var status: Int,  // 申请状态
    val userId: Long,  // 申请用户id
    val familyId: Long,  // 家庭id
    val headImg: String?,  // 申请用户头像
    val name: String?,  // 申请用户名称
    val reason: String?,  // 申请理由
    var isSelect:Boolean = false
)
