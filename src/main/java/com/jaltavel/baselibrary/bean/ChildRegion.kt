/*
 * A region nested under a parent id, offered as a wheel-picker item.
 */
package com.jaltavel.baselibrary.bean

import wheel.WheelItem

data class ChildRegion(
    val value: Long,
    val label: String,
    val parentId :Long,
) : WheelItem{
    /**
     * The wheel shows only the label; value and parentId are not displayed.
     */
    override val showText: String
        get() = label
}
