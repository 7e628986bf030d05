package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Equality compares the whole list, element by element, in order.
 */
data class RelationDataBean(
    @e_2(name = "a") val a: List<IntimacyLevelInfo>
)
