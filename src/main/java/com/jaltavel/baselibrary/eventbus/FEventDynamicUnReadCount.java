package com.jaltavel.baselibrary.eventbus;

/**
 * The number of unread feed notifications, for the unread badge.
 */
public class FEventDynamicUnReadCount {

    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
