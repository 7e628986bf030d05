/*
 * Plain holder for a title, description and font and background colour strings.
 */
package com.jaltavel.baselibrary.bean

data class MedalListItem(
    val fontColor:String,
    val backColor:String,
    val title:String,
    val desc:String
)
