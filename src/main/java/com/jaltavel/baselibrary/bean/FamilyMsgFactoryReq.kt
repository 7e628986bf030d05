/*
 * Immutable pair of a user id and a msgFactoryParma string.
 */
package com.jaltavel.baselibrary.bean

data class FamilyMsgFactoryReq(
    val userId: Long,
    val msgFactoryParma: String,
)
