/*
 * Holds one batch of conversations; setDataList swaps a null argument for an empty list, so
 * getDataList never returns null.
 */
package com.tencent.imsdk.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 一批要查询好友标签的会话。
 */
public class ConversationTask {

    private List<Conversation> dataList = new ArrayList<>();

    public List<Conversation> getDataList() {
        return dataList;
    }

    public void setDataList(List<Conversation> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }
}
