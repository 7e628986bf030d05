/*
 * Holds one shared instance whose Statistics call takes an event code and data, then returns.
 */
package zyxd.ycm.live.utils;

import java.util.Map;

public final class FFlyer {
    public static final FFlyer INSTANCE = new FFlyer();

    private FFlyer() { }

    public final void Statistics(int eventCode, Map<String, Object> extendData) {
        return;
    }
}
