package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The constructor takes a non-null String, so the Kotlin type never allows a missing a.
 */
data class VideoComeReportRes(
    @e_2("a") val a: String
)
