package com.jaltavel.baselibrary.track;

import android.content.Context;

/**
 * Stand-in for the second attribution SDK's start call (registration page): it starts the same
 * in-memory TrackAgent.
 */
public final class TrackAgent2 {

    private TrackAgent2() {
    }

    public static void init(Context context, String appKey, String channelId) {
        TrackAgent.init(appKey, channelId);
    }
}
