package zyxd.fish.chat.data.bean

/**
 * 礼物收藏状态变化
 */
class GifCollectEvent(val id: String, val isRemove:Boolean)
