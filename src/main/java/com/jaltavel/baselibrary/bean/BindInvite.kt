/*
 * With no Json annotations, serialized keys follow the property names a and b.
 */
package com.jaltavel.baselibrary.bean

data class BindInvite(
    val a: Long,
    val b: String
)
