/*
 * Carries a user ID and a family ID as an immutable value pair.
 */
package com.jaltavel.baselibrary.bean

data class GiftRequest(
    val userId:Long,
    val familyId:Long
)
