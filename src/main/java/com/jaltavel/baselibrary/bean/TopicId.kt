/*
 * Wraps a single Int topicId in an immutable data class.
 */
package com.jaltavel.baselibrary.bean

data class TopicId(
    val topicId:Int
)
