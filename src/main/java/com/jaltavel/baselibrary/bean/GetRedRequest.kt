/*
 * Bundles two Long ids and a string redUUid into one non-null request value.
 */
package com.jaltavel.baselibrary.bean

data class GetRedRequest(val userId:Long,
val family_group_id:Long,
val redUUid:String)
