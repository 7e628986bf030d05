package com.jaltavel.baselibrary.bean

import d7.e_2

/**
 * The page is a plain Int, and no lower bound is enforced here.
 */
data class RecommendListRequest(
    @e_2(name = "a")val userId:Long,
    @e_2(name = "b") val page:Int
)
