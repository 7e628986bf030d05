/*
 * Immutable value wrapping one integer day; equality compares only that field.
 */
package com.jaltavel.baselibrary.bean

data class LogReportEvent(val day: Int)
