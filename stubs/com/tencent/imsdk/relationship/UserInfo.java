// Stand-in for the Tencent IM SDK (not served, native): a user's profile.
package com.tencent.imsdk.relationship;

import java.util.HashMap;

public class UserInfo {
    private final String nickname;
    private final HashMap<String, byte[]> customUserInfo = new HashMap<>();

    public UserInfo(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() { return nickname; }
    public HashMap<String, byte[]> getCustomUserInfoString() { return customUserInfo; }
}
