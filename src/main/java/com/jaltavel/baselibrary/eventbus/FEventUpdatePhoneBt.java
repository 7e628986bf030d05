package com.jaltavel.baselibrary.eventbus;

/**
 * Tells the login page whether to show the phone login entry: state 0 shows it, any other hides it.
 */
public class FEventUpdatePhoneBt {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
