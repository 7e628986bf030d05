package com.jaltavel.baselibrary.bean

import com.tencent.imsdk.conversation.Conversation
import json.JsonName

/**
 * Holds IM SDK Conversation objects; var lets the list be replaced after construction.
 */
data class ConversationList(
    @JsonName(name = "a") var a: List<Conversation>
)
