/*
 * Pairs an icon string with a name; data-class equality compares both fields.
 */
package com.jaltavel.baselibrary.bean

data class LevelEquityBean(
    val levelEquityIcon: String, // 图片地址
    val levelEquityName: String // 等级权益名称
)
