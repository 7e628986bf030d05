package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The list is non-null; an empty list is a valid value.
 */
data class UserNewDynamic(
    @e_2(name = "a") val dynamics: List<UserNewDynamicInfo>
)
