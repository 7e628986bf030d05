// Stand-in for the Tencent IM SDK (not served, native): the vendor push token registered with the IM service.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    private final long businessID;
    private final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }

    long getBusinessID() { return businessID; }
    String getToken() { return token; }
}
