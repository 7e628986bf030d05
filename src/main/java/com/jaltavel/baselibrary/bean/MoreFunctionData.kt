/*
 * Immutable record of a string id, function type and point count.
 */
package com.jaltavel.baselibrary.bean

data class MoreFunctionData(val id: String, val funcType: Int, val points: Int)
