package zyxd.fish.chat.data.bean;

/**
 * 消息灵语购买星星成功事件
 */
public final class CydevexBuyStarSuccess {
}
