/*
 * Wraps a mutable list of IM SDK Conversation objects under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.tencent.imsdk.conversation.Conversation
import com.squareup.moshi.Json
data class ConversationList(
    @Json(name = "a") var a: List<Conversation>
)
