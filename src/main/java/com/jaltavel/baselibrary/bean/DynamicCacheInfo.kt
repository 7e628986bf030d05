/*
 * Holds a cached list of PersonaDynamicRespond items under JSON key "a", and the list itself may
 * be null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class DynamicCacheInfo(
    @Json(name = "a") val dynamics: List<PersonaDynamicRespond>?, // 动态列表
) {
    override fun toString(): String = "DynamicCacheInfo(a=$dynamics)"
}
