// Stand-in for the Tencent IM SDK (not served, native): offline push text for a sent message (the app passes none).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
