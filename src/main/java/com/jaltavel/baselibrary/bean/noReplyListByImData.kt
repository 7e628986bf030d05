package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The list is non-null but may be empty; nothing here checks for duplicates.
 */
data class noReplyListByImData(
    @e_2(name = "a") val a: List<String>
) {
}
