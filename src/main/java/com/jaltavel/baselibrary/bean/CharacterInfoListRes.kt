/*
 * Immutable holder for one character entry's colors, texts, type, level and its minScore, maxScore
 * and coScore values.
 */
package com.jaltavel.baselibrary.bean

data class CharacterInfoListRes(
    val backColor: String,
    val speedColor: String,
    val tagContent: String,
    val content: String,
    val labelName: String,
    val label: String,
    val dimension: String,
    val characterType: Int,
    val level: Int,
    val minScore: Double,
    val maxScore: Double,
    val coScore: Double
)
