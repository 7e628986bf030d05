/*
 * Holds a story card's texts, images and link; as a MultiItemEntity it always reports item type 1.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TopicLoveStory(
    val imgList: List<String>,
    val leftImg: String,
    val storyNum: String,
    val subTitle: String,
    val title: String,
    val url: String,
    val wishNum: String
) : MultiItemEntity{
    override val itemType: Int
        get() = 1
}
