/*
 * Holds one preferred video with its owner's profile and like state. isLike is derived from
 * followStatus, where only 1 counts as liked.
 */
package com.jaltavel.baselibrary.bean

data class VideoPreferenceBean(val userId: Long,
                               val icon: String,
                               val path: String,
                               val thumb: String,
                               val name: String,
                               val age: Int,
                               val price: String,
                               val status: Int,
                               var followStatus: Int,
                               var free: Boolean,//是否免费
                               var canLike: Boolean = false,//是否可以点赞
                               var like: Int = 0, //点赞数量
                               var videoId: Long) {

    val isLike: Boolean
        get() = followStatus == 1

    fun updateFavor() {
        canLike = !canLike
        like++
    }

    fun updateStatus() {
        // takeIf yields followStatus only when isLike is true, so 1 becomes 0. Any other value,
        // such as 0 or 2, becomes 1.
        followStatus.takeIf { isLike }?.also {
            followStatus = 0
        } ?: run {
            followStatus = 1
        }
    }

}
