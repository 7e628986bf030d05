/*
 * Groups three nullable lists of BeautyData; any list may be absent.
 */
package com.jaltavel.baselibrary.bean

data class BeautyConfigBean(
    val beautyList: List<BeautyData>?,
    val beautyMakeupList: List<BeautyData>?,
    val beautyFilterList: List<BeautyData>?
)
