/*
 * Has no @Json annotations, so its JSON keys are the property names.
 */
package com.jaltavel.baselibrary.bean

data class InteractReq (
    val userId: Long,
    val tagUserId: Long,
    val secretPaperId: Long
)
