/*
 * Every field is a nullable, read-only string, so any of them may be absent and each needs a null
 * check.
 */
package com.jaltavel.baselibrary.bean

data class BestLoveRes(
    val label: String?,
    val labelName: String?,
    val loveContent1: String?,
    val loveContent2: String?,
    val loveLabel1: String?,
    val loveLabel2: String?,
    val loveLabelName1: String?,
    val loveLabelName2: String?,
    val loveUrl1: String?,
    val loveUrl2: String?
)
