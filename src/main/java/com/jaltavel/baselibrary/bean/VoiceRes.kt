/*
 * Bundles a list of VoiceVoRes items with report and rank URL strings.
 */
package com.jaltavel.baselibrary.bean

data class VoiceRes(
    val detailVOs: List<VoiceVoRes>,
    val reportUrl: String,
    val rankUrl: String//排行榜url
)
