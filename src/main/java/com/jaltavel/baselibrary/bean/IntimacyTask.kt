/*
 * Task record whose status alone is var, so it can change in place; every other field is fixed at
 * construction.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyTask(
    val id:String,
    val type:Int,
    val awardType:Int,
    val num:Int,
    var status:Int,
    val speed:Int,
    val needSpeed:Int,
    val name:String,
    val icon:String,
    val award:String,
    val desc:String,
    val remark:String,
    val jumpType:Int
)
