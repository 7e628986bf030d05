// Stand-in for the Tencent IM SDK (not served, native): the core manager; ready once a user has logged in.
package com.tencent.imsdk.manager;

import com.tencent.imsdk.common.IMStore;

public class BaseManager {
    private static final BaseManager INSTANCE = new BaseManager();

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return IMStore.get().isInited();
    }

    public void checkTUIComponent(long component) {
    }
}
