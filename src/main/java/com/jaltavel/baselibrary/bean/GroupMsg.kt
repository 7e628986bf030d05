/*
 * Immutable group message record of five String and five Int fields; data class equality compares
 * all ten.
 */
package com.jaltavel.baselibrary.bean

data class GroupMsg(
    val senderId: String,
    val groupId: String,
    val senderName: String,
    val senderLog: String,
    val msgObjc: String,
    val msgType: Int,
    val userLv: Int,
    val userAvatarLv: Int,
    val userInLiveType: Int,
    val sendtype: Int
)
