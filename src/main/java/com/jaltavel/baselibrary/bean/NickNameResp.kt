/*
 * Carries a single string field, a, which holds a name.
 */
package com.jaltavel.baselibrary.bean

data class NickNameResp(
    val a: String //名称
)
