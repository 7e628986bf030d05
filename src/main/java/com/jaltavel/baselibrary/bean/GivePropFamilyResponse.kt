/*
 * Wraps the family gift-giving result, which may be null.
 */
package com.jaltavel.baselibrary.bean

data class GivePropFamilyResponse(
    val givePropResultData: GivePropResponse? // 家族送礼结果
)
