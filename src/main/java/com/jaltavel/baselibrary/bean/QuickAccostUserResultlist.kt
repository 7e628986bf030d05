package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Holds a list of QuickAccostUserResult under the single annotation letter a.
 */
data class QuickAccostUserResultlist(
    @e_2(name ="a") val results: List<QuickAccostUserResult>
)
