/*
 * Holds a nullable list of DranoDorResponse entries, so readers must handle null.
 */
package com.jaltavel.baselibrary.bean

data class DranoDorResponseData(
        val list: List<DranoDorResponse>?,
)
