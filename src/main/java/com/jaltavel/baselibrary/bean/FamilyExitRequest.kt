package com.jaltavel.baselibrary.bean

/**
 * @description： 家族群操作参数 用于退出家族群或者删除成员
 */

data class FamilyExitRequest(val userId: Long,
                             val tagUserId: Long,
                             val family_group_id: Long)
