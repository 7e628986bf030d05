// Stand-in for the Tencent IM SDK (not served, native): keeps the call-invitation listeners the app registers.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

public class V2TIMSignalingManager {
    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !IMStore.get().signalingListeners.contains(listener)) {
            IMStore.get().signalingListeners.add(listener);
        }
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        IMStore.get().signalingListeners.remove(listener);
    }
}
