/*
 * Immutable data class pairing two Long values, both required at construction.
 */
package com.jaltavel.baselibrary.bean

data class PersonaRequest(
    val a: Long,
    val b: Long
)
