/*
 * Wraps a String-keyed map of IntimacyLevelInfo read from the JSON object under key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class RelationDataBean2(
    @Json(name = "a") val a: HashMap<String,IntimacyLevelInfo>
)
