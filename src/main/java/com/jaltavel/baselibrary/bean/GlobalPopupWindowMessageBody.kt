package com.jaltavel.baselibrary.bean

/**
 * Every field is nullable but none has a default, so callers must pass all five, even as null.
 */
data class GlobalPopupWindowMessageBody(
    val title: String?,// 标题
    val subTitle: String?,// 副标题
    val itemIcon: String?,// 图标
    val itemNum: String?,// 数量
    val buttonDesc: String?,// 按钮描述
)
