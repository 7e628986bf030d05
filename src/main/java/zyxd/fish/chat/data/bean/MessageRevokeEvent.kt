package zyxd.fish.chat.data.bean

// 定义撤回通知
class MessageRevokeEvent(val msgId: String)
