// Stand-in for Umeng analytics (not served): keeps the signed-in profile and the reported events in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final List<Map<String, Object>> EVENTS = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private static volatile String profile;
    private static volatile PageMode pageMode = PageMode.AUTO;

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> e = new HashMap<>();
        if (map != null) e.putAll(map);
        e.put("__event", eventId);
        e.put("__user", profile);
        EVENTS.add(e);
    }

    public static void onProfileSignIn(String id) {
        profile = id;
    }

    public static void onProfileSignOff() {
        profile = null;
    }

    public static void setPageCollectionMode(PageMode mode) {
        // The mode is only stored, and no page views are collected. In the SDK, AUTO mode records
        // activity pages by itself.
        pageMode = mode;
    }
}
