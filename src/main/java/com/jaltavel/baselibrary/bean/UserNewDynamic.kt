/*
 * Wraps a list of UserNewDynamicInfo entries under the JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class UserNewDynamic(
    @Json(name = "a") val dynamics: List<UserNewDynamicInfo>
)
