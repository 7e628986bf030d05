/*
 * Pairs nullable prompt text with a non-null list of family square entries.
 */
package com.jaltavel.baselibrary.bean

data class DranoDorTipsResponse(
    // 提示语
    val text: String?,
    // 家族广场列表
    val list: List<DranoDorResponse>
)
