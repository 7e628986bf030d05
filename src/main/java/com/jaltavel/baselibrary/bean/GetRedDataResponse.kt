/*
 * Carries three integer totals plus a nullable, mutable list of GetRedRedVOList entries.
 */
package com.jaltavel.baselibrary.bean

data class GetRedDataResponse(
    val redNum: Int,
    val userGetGold: Int,
    val totalGold: Int,
    val redVOList: MutableList<GetRedRedVOList>?
)
