/*
 * Pairs a content string with a userId; both are required and non-null.
 */
package com.jaltavel.baselibrary.bean

data class CallWindowBody(
    val content:String,
    val userId:Long
){
}
