/*
 * Holds two Long and two String values with value-based equality.
 */
package com.jaltavel.baselibrary.bean

data class VideoCallCheck(val a: Long, val b: Long, val c: String , val d: String)
