/*
 * Holds three non-null strings: businessID, content and uuId, compared by value as a data class.
 */
package com.jaltavel.baselibrary.bean

data class GetRedResponse(
    val businessID: String,
    val content: String,
    val uuId: String
)
