/*
 * Mutable event holding an open flag and a source user id, which stay false and 0 until their
 * setters run.
 */
package com.jaltavel.baselibrary.eventbus;

public class EventSex {

    private boolean isOpen;

    private long fromUserId;

    public long getFromUserId() { return fromUserId; }

    public void setFromUserId(long fromUserId){
        this.fromUserId = fromUserId;
    }

    public boolean isOpen() { return isOpen; }

    public void setOpen(boolean open) { isOpen = open; }

}
