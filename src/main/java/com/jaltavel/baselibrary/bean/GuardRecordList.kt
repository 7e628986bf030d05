package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Single-letter keys a, b and c carry records, page and total.
 */
data class GuardRecordList(
    @JsonName(name = "a")                                     val records:List<GuardRecordInfo>,
    @JsonName(name = "b")                                     val page:Int,
    @JsonName(name = "c")                                     val total:Int)
