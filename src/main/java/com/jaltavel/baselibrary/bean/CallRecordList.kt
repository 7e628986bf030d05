package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * records is nullable, so callers must handle null as well as an empty list.
 */
data class CallRecordList(
    @JsonName(name = "a") val records: List<CallRecord>?,
    @JsonName(name = "b") val page: Int,
    @JsonName(name = "c") val total: Int
) {

}
