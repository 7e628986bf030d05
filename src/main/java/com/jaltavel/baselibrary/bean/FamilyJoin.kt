/*
 * Wraps a single FamilyJoinBody payload, which may be null.
 */
package com.jaltavel.baselibrary.bean

data class FamilyJoin(
    val body: FamilyJoinBody?
)
