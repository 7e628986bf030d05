/*
 * Carries a family id and the text shown in a pop-up window.
 */
package com.jaltavel.baselibrary.bean

data class DeleteGroupMemberData(
    val familyId: Long,
    val popWindowContent: String
)
