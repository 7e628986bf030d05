/*
 * Immutable data class holding two Strings, compared field by field.
 */
package com.jaltavel.baselibrary.bean

data class PrivilegeInfo(
    val a: String,
    val b: String
)
