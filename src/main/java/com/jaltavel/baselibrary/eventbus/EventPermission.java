/*
 * Event that pairs a type fixed at construction with a result that can be changed later. The three
 * constants name type codes, but the constructor accepts any int.
 */
package com.jaltavel.baselibrary.eventbus;

public class EventPermission {
    public static final int LOGIN_ALL = 0;
    public static final int LOCATION = 1;
    public static final int HOME_ALL = 2;

    private int type;
    /**
     * Stays 0 until setResult is called.
     */
    private int result;

    public EventPermission(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }
}
