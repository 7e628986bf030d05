/*
 * Wraps an optional DeleteGroupMemberData payload, and body may be null.
 */
package com.jaltavel.baselibrary.bean

data class DeleteGroupMemberBean(
    val body: DeleteGroupMemberData?
)
