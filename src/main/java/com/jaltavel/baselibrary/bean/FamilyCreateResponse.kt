/*
 * Pairs a numeric id with a group id string from a response.
 */
package com.jaltavel.baselibrary.bean

data class FamilyCreateResponse(val id: Long,
                                val tx_group_id: String,)
