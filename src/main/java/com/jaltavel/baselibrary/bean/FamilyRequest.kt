/*
 * Request body that carries only the id of the family to act on.
 */
package com.jaltavel.baselibrary.bean

data class FamilyRequest(
    val familyId: Long
)
