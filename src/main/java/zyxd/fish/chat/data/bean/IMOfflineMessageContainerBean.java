/*
 * Pairs an ImMsgInfo with an IMOfflineMessageBean in two public fields.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.ImMsgInfo;

/**
 * im消息外面体
 */
public final class IMOfflineMessageContainerBean{

    public ImMsgInfo info;
    public IMOfflineMessageBean entity;
}
