package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Holds one non-null SystemMsg, so a value must be supplied when constructing it.
 */
data class newSystemMsg(
    @e_2(name = "data") val data: SystemMsg
) {}
