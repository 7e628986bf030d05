// Stand-in for the Tencent IM SDK (not served, native): offline push registration; like the push stand-ins, it is
// a service that is not signed in, so it refuses the config until a user has logged in to IM.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, final V2TIMCallback callback) {
        IMStore store = IMStore.get();
        final boolean ok = store.getLoginUser() != null && config != null && config.getToken() != null
                && !config.getToken().isEmpty();
        if (callback == null) return;
        store.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(); else callback.onError(6014, "not logged in or empty token");
            }
        });
    }
}
