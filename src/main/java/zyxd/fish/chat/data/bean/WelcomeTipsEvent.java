/*
 * Immutable event holding one long user ID, set once at construction.
 */
package zyxd.fish.chat.data.bean;

public final class WelcomeTipsEvent {
    private final long userId;

    public WelcomeTipsEvent(long userId) {
        this.userId = userId;
    }

    public final long getUserId() {
        return userId;
    }
}
