package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field is non-null with no default, so each value must be supplied when built.
 */
data class Msg2(
    @e_2(name = "voiceUrl")
    val voiceUrl: String,
    @e_2(name = "tagUserId")
    val tagUserId: Long,
    @e_2(name = "CMD")
    val CMD: String,
    @e_2(name = "content")
    val content: String,
    @e_2(name = "roomId")
    val roomId: String,
    @e_2(name = "checkResult")
    val checkResult: String,
    @e_2(name = "timestamp")
    val timestamp: Long,
    @e_2(name = "tagUserIdList")
    val tagUserIdList: List<Long>
)
