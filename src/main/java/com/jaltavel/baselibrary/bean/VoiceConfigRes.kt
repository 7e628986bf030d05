/*
 * Holds a nullable list of VoiceConfig entries plus an integer sign-check status.
 */
package com.jaltavel.baselibrary.bean

data class VoiceConfigRes(
    val configs: List<VoiceConfig>?,
    val signCheckStatus: Int//申请签约状态
)
