// Stand-in for the Xiaomi push SDK (not served): a push service that is not signed in; registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
