/*
 * Mirrors signallingBean field for field; only data differs, typed as Signalling instead of
 * String.
 */
package com.jaltavel.baselibrary.bean

data class signallingBean2(
    val onlineUserOnly: Boolean,
    val inviter: String,
    val inviteeList: List<String>,
    val data: Signalling,
    val actionType: Int,
    val timeout: Int,
    val inviteID: String,
    val businessID: Int
)
