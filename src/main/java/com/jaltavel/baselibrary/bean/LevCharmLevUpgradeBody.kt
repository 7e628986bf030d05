/*
 * Immutable pair of integers, lev and type, compared by value like any data class.
 */
package com.jaltavel.baselibrary.bean

data class LevCharmLevUpgradeBody(
    val lev: Int,
    val type: Int
)
