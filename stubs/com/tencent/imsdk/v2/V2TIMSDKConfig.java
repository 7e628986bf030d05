// Stand-in for the Tencent IM SDK (not served, native): SDK start-up options (none are needed by the in-memory store).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
