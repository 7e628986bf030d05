/*
 * Serializable mention target: a mention-all flag, a user id and a nullable name.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class FamilyMentionInfo(
    var isMentionAll: Boolean = false,
    var userId: Long,
    var name: String?
) : Serializable
