/*
 * Request keyed by a required userId; toUserId and familyId may be null.
 */
package com.jaltavel.baselibrary.bean

data class MoreFunctionRequest(
    val userId: Long,
    val toUserId: Long?,
    val familyId: Long?
)
