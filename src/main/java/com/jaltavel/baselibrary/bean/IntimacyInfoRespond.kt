/*
 * Wraps one non-null levelList, read from the JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class IntimacyInfoRespond(

    @Json(name = "a")
    var levelList: List<IntimacyLevelInfo>
)
