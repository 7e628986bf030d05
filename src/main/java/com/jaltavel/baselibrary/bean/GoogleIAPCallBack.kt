/*
 * Immutable holder of two Long and two String values; data class equality compares all four.
 */
package com.jaltavel.baselibrary.bean

data class GoogleIAPCallBack(val a: Long, val b: Long,val c:String,val d:String)
