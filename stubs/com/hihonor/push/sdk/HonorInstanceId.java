// Stand-in for the Honor push SDK (not served): a push service that is not signed in has no token.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;

public class HonorInstanceId {
    private static final HonorInstanceId INSTANCE = new HonorInstanceId();

    public static HonorInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getPushToken() throws ApiException {
        throw new ApiException("push service not signed in");
    }
}
