/*
 * Nested data object of CallDetailInfo; the snake_case names match JSON keys under Gson's default
 * field naming, and only cmd and message are read by the busy and hangup checks.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

public class CallDetailSubInfo {

    private String cmd;
    private String message;
    private int room_id;
    private List<String> userIDs;

    public String getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public int getRoom_id() {
        return room_id;
    }

    public List<String> getUserIDs() {
        return userIDs;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setUserIDs(List<String> userIDs) {
        this.userIDs = userIDs;
    }
}
