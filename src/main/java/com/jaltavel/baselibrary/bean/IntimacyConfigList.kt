/*
 * Describes one level: its intimacy value, icon and nullable levelEquityList.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyConfigList(
    val level: Int,
    val intimacy: Int,
    val icon: String,
    val levelEquityList: List<LevelEquityBean>?
)
