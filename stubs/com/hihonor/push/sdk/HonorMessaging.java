// Stand-in for the Honor push SDK (not served): a push service that is not signed in, so turning push on fails.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.tasks.Task;

public class HonorMessaging {
    private static final HonorMessaging INSTANCE = new HonorMessaging();

    public static HonorMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public Task<Void> turnOnPush() {
        return new Task<>(new ApiException("push service not signed in"));
    }
}
