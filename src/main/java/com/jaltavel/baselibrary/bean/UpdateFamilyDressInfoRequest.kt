/*
 * Immutable data class bundling a family id, icon string and integer type.
 */
package com.jaltavel.baselibrary.bean

data class UpdateFamilyDressInfoRequest(
    val familyId: Long,
    val icon: String,
    val type: Int ,
)
