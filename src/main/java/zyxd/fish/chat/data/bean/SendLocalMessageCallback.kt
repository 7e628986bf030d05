package zyxd.fish.chat.data.bean

/**
 * 本地消息发送回调，其中[message]为生成的消息对象，isSuccess 表示是否成功
 */
data class SendLocalMessageCallback(val message: MsgBean?, val isSuccess: Boolean)
