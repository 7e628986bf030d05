/*
 * Wraps an optional CallWindowBody, so callers must handle body being null.
 */
package com.jaltavel.baselibrary.bean

data class CallWindow (
    val body: CallWindowBody?
){
}
