/*
 * Immutable record of inviter, invitee list, action type, timeout and IDs, compared field by
 * field.
 */
package com.jaltavel.baselibrary.bean

data class signallingBean(
    val onlineUserOnly: Boolean,
    val inviter: String,
    val inviteeList: List<String>,
    val data: String,
    val actionType: Int,
    val timeout: Int,
    val inviteID: String,
    val businessID: Int
)
