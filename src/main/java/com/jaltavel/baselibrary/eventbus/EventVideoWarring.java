/*
 * Mutable event holding one warning string, which stays null until setWarring is called.
 */
package com.jaltavel.baselibrary.eventbus;

public class EventVideoWarring {

    private String warring;

    public String getWarring() {
        return warring;
    }

    public void setWarring(String warring) {
        this.warring = warring;
    }


}
