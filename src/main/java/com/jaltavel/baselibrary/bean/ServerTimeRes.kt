/*
 * A data class with one read-only Long field, so equality and copy compare that value.
 */
package com.jaltavel.baselibrary.bean

data class ServerTimeRes(
    val a: Long  // 服务器时间
)
