/*
 * Immutable data class carrying a Long userId and an Int buttonApiType.
 */
package com.jaltavel.baselibrary.bean

data class PushButtonRequest(
    val userId:Long,
    val buttonApiType:Int
)
