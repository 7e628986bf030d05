/*
 * Immutable event carrying a single close flag that is fixed when it is constructed.
 */
package com.jaltavel.baselibrary.eventbus;

public class EventVideoState {


    public EventVideoState(boolean isClose) {
        this.isClose = isClose;
    }

    private boolean isClose;

    public boolean isClose() { return isClose; }
}
