/*
 * Holds one topic's title, description, image links and counts; only iconUrl is nullable.
 */
package com.jaltavel.baselibrary.bean

data class TopicDetail(
    val id:Int,
    val title:String,
    val desc:String,
    val imgUrl:String,
    val dynamicCount:Long,
    val dynamicCountWoman:Long,
    val userNumWoman:Long,
    val userNum:Long,
    val iconUrl:String?
)
