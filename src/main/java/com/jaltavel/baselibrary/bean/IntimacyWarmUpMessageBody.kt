/*
 * Both lists and each of their elements may be null, so check both levels.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyWarmUpMessageBody(
    val userList: List<UserDTO?>?,
    val helloCfgList: List<HelloCfgDTO?>?
)
