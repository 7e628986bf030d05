/*
 * Immutable event holding one int tab, set once at construction.
 */
package zyxd.fish.chat.data.bean;

/**
 * 礼物发送事件
 */
public final class GiftSendEvent {
    private final int tab;

    public GiftSendEvent(int tab) {
        this.tab = tab;
    }

    public final int getTab() {
        return tab;
    }
}
