// Stand-in for the Tencent IM SDK (not served, native): the SDK-internal friend lookup over the in-memory store.
package com.tencent.imsdk.relationship;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

import java.util.ArrayList;
import java.util.List;

public class RelationshipManager {
    private static final RelationshipManager INSTANCE = new RelationshipManager();

    public static RelationshipManager getInstance() {
        return INSTANCE;
    }

    /** One result per asked user; the stand-in knows no profiles, so the user info holds the user id only. */
    public void getFriendsInfo(List<String> userIDs, final IMCallback<List<FriendInfoResult>> callback) {
        final List<FriendInfoResult> out = new ArrayList<>();
        if (userIDs != null) {
            for (String id : userIDs) out.add(new FriendInfoResult(id, new FriendInfo(new UserInfo(null))));
        }
        if (callback == null) return;
        IMStore.get().post(new Runnable() {
            @Override
            public void run() {
                callback.success(out);
            }
        });
    }
}
