/*
 * Wraps a single nullable GetMedal body, so readers must handle its absence.
 */
package com.jaltavel.baselibrary.bean

data class GetMedalBean(
    val body: GetMedal?
)
