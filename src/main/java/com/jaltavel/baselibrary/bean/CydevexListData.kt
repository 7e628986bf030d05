/*
 * Wraps a list of CydevexMainDataOv items that can be null, so check before iterating.
 */
package com.jaltavel.baselibrary.bean

data class CydevexListData(
    val detailVOS: List<CydevexMainDataOv>?
)
