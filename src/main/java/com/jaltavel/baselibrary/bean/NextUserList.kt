package com.jaltavel.baselibrary.bean

/**
 * Holds user ids in a; order and duplicates are kept as given.
 */
data class NextUserList(
    val a: List<Long> // user ids
)
