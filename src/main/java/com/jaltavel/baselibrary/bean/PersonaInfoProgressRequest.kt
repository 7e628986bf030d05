/*
 * Immutable data class holding one Long value, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class PersonaInfoProgressRequest(
    val a:Long
)
