/*
 * Bundles a message, user ID, content and type; profile info, group ID and family group ID default
 * to null, null and zero.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.ImPageInfo

data class SendMessageBean (
    val imMessage:IMMsgBean?,
    val userId:Long,
    val content:String?,
    val msgType:Int,
    val userBaseInfo:ImPageInfo?=null,
    val groupId: String?=null,
    val familyGroupId:Long=0L
)
