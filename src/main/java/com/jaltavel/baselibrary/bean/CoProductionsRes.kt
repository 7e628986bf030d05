/*
 * Immutable pair of a dimension and its score, held as text.
 */
package com.jaltavel.baselibrary.bean

data class CoProductionsRes(
    val dimension: String,
    val score: String
)
