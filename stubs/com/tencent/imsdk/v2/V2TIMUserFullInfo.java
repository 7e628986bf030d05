// Stand-in for the Tencent IM SDK (not served, native): a user's profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private final String nickName;

    public V2TIMUserFullInfo(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
