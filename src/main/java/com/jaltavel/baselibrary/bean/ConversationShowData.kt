package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Both Long values are required; instances are carried in the list of ConversationShowInfoBean.
 */
data class ConversationShowData(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: Long,
)
