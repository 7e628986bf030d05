/*
 * Groups countdown, tagUserId and userId as immutable values, with no @Json key overrides.
 */
package com.jaltavel.baselibrary.bean

data class CallInterruptBody (
    val countdown:Int,
    val tagUserId:Long,
    val userId:Long
){
}
