package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * groupId is an Int, not a Long like the ids in InteractReq; reason is non-null.
 */
data class ImMsgPerson(
    @e_2(name = "systemMsg") val systemMsg: Int,
    @e_2(name = "reason") val reason: String,
    @e_2(name = "groupId") val groupId : Int
)
