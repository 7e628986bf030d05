/*
 * Carries a Long user id, an Int tag and String content, with no @Json key names.
 */
package com.jaltavel.baselibrary.bean

data class WritePaperReq(val userId: Long, val tag: Int, val content: String)
