/*
 * A mutable record of strings, counters and flags; all fields are non-null vars, so callers can
 * update an instance in place.
 */
package com.jaltavel.baselibrary.bean

data class TvResInfoItem(
    var uid:String,
    var s1: String,
    var s2: String,
    var s3: String,
    var s4: String,
    var icon1: String,
    var icon2: String,
    var subtitle: String,
    var ttl: Int,
    var num: Int,
    var type: Int,
    var url: String,
    var hasShow: Boolean,
    var showProgress: Int,
    var isFinish: Boolean
)
