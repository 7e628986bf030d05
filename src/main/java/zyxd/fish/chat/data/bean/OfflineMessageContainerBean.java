/*
 * Pairs an OfflineMessageBean entity with its ImMsgInfo through two public fields that have no
 * accessors.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.ImMsgInfo;

/*
 * 你的离线消息内容bean
 */

public final class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
    
    public ImMsgInfo info;
}
