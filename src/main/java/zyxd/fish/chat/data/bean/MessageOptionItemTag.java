/*
 * Enumerates message actions, each pairing a key with a Chinese display title. For every entry the
 * key is the constant's name in lowercase, for example ADD_EMOTION maps to add_emotion.
 */
package zyxd.fish.chat.data.bean;

/*
 * 你的消息操作标签
 */

public enum MessageOptionItemTag {
    /*
     * 撤回消息
     */
    RECALL("recall", "撤回"),
    /*
     * 复制
     */
    COPY("copy", "复制"),
    /*
     * 回复
     */
    REPLY("reply", "回复"),
    /*
     * 举报
     */
    REPORT("report", "举报"),
    /*
     * 添加表情
     */
    ADD_EMOTION("add_emotion", "添加表情"),
    /*
     * 强制撤回
     */
    FORCE_RECALL("force_recall", "强制撤回"),
    /*
     * 删除
     */
    DELETE("delete", "删除"),
    /*
     * 转发
     */
    FORWARD("forward", "转发"),
    /*
     * 置顶
     */
    PIN("pin", "置顶");
    
    /**
     * Both fields are final and set once by the constructor, so an entry's tag and title cannot
     * change at runtime.
     */
    private final String tag;
    
    private final String title;
    
    private MessageOptionItemTag(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }
    
    public final String getTag() {
        return tag;
    }
    
    public final String getTitle() {
        return title;
    }
}
