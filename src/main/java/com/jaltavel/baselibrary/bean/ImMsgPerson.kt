/*
 * Moshi reads integer systemMsg, string reason and integer groupId from JSON keys of the same
 * names.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ImMsgPerson(
    @Json(name = "systemMsg") val systemMsg: Int,
    @Json(name = "reason") val reason: String,
    @Json(name = "groupId") val groupId : Int
)
