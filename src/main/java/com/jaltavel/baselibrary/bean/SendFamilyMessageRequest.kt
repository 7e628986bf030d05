/*
 * Carries message fields; msgType defaults to 1, and only pinnedMsg can be reassigned.
 */
package com.jaltavel.baselibrary.bean

data class SendFamilyMessageRequest(
    val userId: Long,
    val uuid: String,
    val msgContent: String,
    val msgType: Int = 1,
    val family_group_id: Long,
    var pinnedMsg:Boolean
)
