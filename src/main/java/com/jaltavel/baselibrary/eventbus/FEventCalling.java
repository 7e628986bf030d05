package com.jaltavel.baselibrary.eventbus;

/**
 * Posted on the event bus when a call changes state outside the call screen (6 = hung up because
 * the heartbeat failed); actionType defaults to 0 until set.
 */
public class FEventCalling {

    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
