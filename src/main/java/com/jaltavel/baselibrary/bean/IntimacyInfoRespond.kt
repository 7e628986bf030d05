package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * levelList is a non-null var, so it can be reassigned after construction.
 */
data class IntimacyInfoRespond(

    @e_2(name = "a")
    var levelList: List<IntimacyLevelInfo>
)
