/*
 * Holds intimacy data between user and tagUser, where both users, taskList and intimacyConfigList
 * are nullable but the string fields are not.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyBean(
    val user: IntimacyUser?,
    val tagUser: IntimacyUser?,
    val intimacy: Long,
    val nextIntimacy: Long,
    val intimacyLevel: Int,
    val taskList: List<IntimacyTask>?,
    val intimacyConfigList: List<IntimacyConfigList>?,
    val friendDay: Int,
    val status: Int,
    val bubbleTip: String,
    val h5Url: String,
    val guideContent: String
)
