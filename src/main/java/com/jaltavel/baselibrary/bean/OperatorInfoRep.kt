/*
 * Immutable holder of three non-null strings, with no Json key annotations.
 */
package com.jaltavel.baselibrary.bean

data class OperatorInfoRep(
    val telecom: String,
    val protocolName: String,
    val protocolUrl: String
)
