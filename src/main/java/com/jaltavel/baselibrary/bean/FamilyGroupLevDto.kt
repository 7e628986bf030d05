/*
 * Holds current level, next level, the score needed for it, and total score.
 */
package com.jaltavel.baselibrary.bean

data class FamilyGroupLevDto(val lev: Int,
                             val nextLev: Int,
                             val nextLevNeedScore: Int,
                             val totalScore: Int,)
