package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Wraps a list of ConversationShowData; the list is non-null but may be empty.
 */
data class ConversationShowInfoBean(
    @JsonName(name = "a") val a: List<ConversationShowData>,
)
