package com.jaltavel.baselibrary.bean

/**
 *  @description：使用id解散家族
 */
data class FamilyDelRequest(val userId: Long,
                            val family_group_id: Long)
