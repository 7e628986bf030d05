/*
 * Groups red-packet UUID strings with a user ID and a family group ID.
 */
package com.jaltavel.baselibrary.bean

data class RedIdList(
    val userId:Long,
    val family_group_id:Long,
    val redUUidList:List<String>
)
