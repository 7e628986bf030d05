package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every URL is a required non-null String with no default, so all six must be supplied when
 * constructing.
 */
data class H5MenuCfg(
    @e_2(name = "incomeUrl") val incomeUrl: String,
    @e_2(name = "payH5") val payH5: String,
    @e_2(name = "goldLog") val goldLog: String,
    @e_2(name = "payRecord") val payRecord: String,
    @e_2(name = "inviteH5") val inviteH5: String,
    @e_2(name = "helpCenter") val helpCenter: String
)
