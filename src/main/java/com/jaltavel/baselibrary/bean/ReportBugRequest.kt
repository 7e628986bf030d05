/*
 * With no @Json annotations, the JSON keys are the property names "type" and "data".
 */
package com.jaltavel.baselibrary.bean

data class ReportBugRequest(
    val type: String,
    val data: String
)
