/*
 * Mutable holder pairing an integer task state with a list of user ID strings; setters store
 * references as given, without validation.
 */
package com.tencent.imsdk.conversation;

import java.util.List;

public class IntimacyTaskInfo {
    private int taskState;
    private List<String> userIdList;

    public int getTaskState() {
        return taskState;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setTaskState(int newTaskState) {
        taskState = newTaskState;
    }

    public void setUserIdList(List<String> newUserIdList) {
        userIdList = newUserIdList;
    }
}
