/*
 * Serializable report detail; any non-null secretPaperVO value must also be Serializable.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class CydevexDetailData(
    val receiveDate: String,
    val reportUrl: String,
    val secretPaperVO: CydevexMainDataOv?
) : Serializable
