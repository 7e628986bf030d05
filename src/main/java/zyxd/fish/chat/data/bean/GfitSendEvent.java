package zyxd.fish.chat.data.bean;

/**
 * 礼物发送事件
 */
public final class GfitSendEvent {
    /**
     * The tab value is fixed when the event is built and only read afterwards.
     */
    private final int tab;

    public GfitSendEvent(int tab) {
        this.tab = tab;
    }

    public final int getTab() {
        return tab;
    }
}
