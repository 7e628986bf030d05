/*
 * Wraps a single SystemMsg found under the JSON key data.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class newSystemMsg(
    @Json(name = "data") val data: SystemMsg
) {}
