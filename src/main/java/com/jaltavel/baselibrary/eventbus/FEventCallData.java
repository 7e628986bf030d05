/*
 * A plain mutable holder with no constructor and no checks: the strings start null and the numbers
 * 0, and each is set by its own setter, so a reader cannot tell an unset value from a real 0 or
 * null.
 */
package com.jaltavel.baselibrary.eventbus;

/**
 * A call signal read from an IM message: who calls (id, name, icon), the call's type, what happens
 * (actionType, 1 = incoming) and when it was sent (timeStamp).
 */
public class FEventCallData {

    private String id;
    private String name;
    private String icon;
    private int callType;
    private int actionType;
    /**
     * Stored as given; nothing here compares it against the current time.
     */
    private long timeStamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Leaves out icon, so a logged call signal shows id, name and the three numbers only.
        return "FEventCallData{id=" + id + ", name=" + name + ", callType=" + callType
                + ", actionType=" + actionType + ", timeStamp=" + timeStamp + "}";
    }
}
