/*
 * Wraps the non-null list of ConversationShowData entries found under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ConversationShowInfoBean(
    @Json(name = "a") val a: List<ConversationShowData>,
)
