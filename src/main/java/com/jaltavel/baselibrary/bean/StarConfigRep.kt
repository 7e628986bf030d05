/*
 * Carries three integer star settings; with no @Json names, Moshi matches property names.
 */
package com.jaltavel.baselibrary.bean

data class StarConfigRep(
    val costAddStar: Int,
    val addStar: Int,
    val secretStar: Int
)
