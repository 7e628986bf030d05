package com.jaltavel.baselibrary.bean

import g7.e_2

/*信令*/
data class Signalling(
    @e_2(name = "call_end") val call_end: Int,
    @e_2(name = "businessID") val businessID: String,
    @e_2(name = "version") val version: Int,
    @e_2(name = "call_type") val call_type: Int
)
