/*
 * Holds, for the whole process, the chat page's entrance callback and a tab controller.
 * getInstance creates the shared object on first use. setCallback stores a callback and then posts
 * an EmptyEvent on the default EventBus. reset drops both references.
 */
package app.ui2;

import app.chat3.ChatEntranceHelper;
import app.model.EmptyEvent;

import org.greenrobot.eventbus.EventBus;
/**
 * 聊天会话页面管理类，保存标签控制器和入口回调
 */
public class ChatPageManager {
    
    private static ChatPageManager instance;

    private ChatTabController noDisturbHelper;
    private ChatEntranceHelper callback;
    
    private ChatPageManager() {

    }
    
    public static ChatPageManager getInstance() {
        if (instance == null) {
            synchronized (ChatPageManager.class) {
                instance = new ChatPageManager();
            }
        }
        return instance;
    }

    public ChatEntranceHelper getCallback() {
        return callback;
    }
    
    /**
     * 重置所有状态
     */
    public void reset() {
        if (noDisturbHelper != null) {
            noDisturbHelper = null;
        }
        callback = null;
    }

    /**
     * The field is assigned before the post, so any subscriber that calls getCallback while
     * handling the EmptyEvent sees the new callback.
     */
    public void setCallback(ChatEntranceHelper callback) {
        this.callback = callback;
        EmptyEvent emptyEvent = new EmptyEvent();
        EventBus.getDefault().post(emptyEvent);
    }

    /**
     * 设置免打扰帮助类
     */
    public void setNoDisturbHelper(ChatTabController helper) {
        this.noDisturbHelper = helper;
    }
}
