/*
 * Turns app data into JSON with Gson, stores it in four key-value stores (PreferenceCache,
 * DynamicInfoCache, PreRelationCache, DiskCache), and reads it back as objects. Each save method
 * has a get method that rebuilds the same key. Conversation, dynamic and relation entries use a
 * prefix plus AppUtil2.getCachedServerTime(). Home tab, recommend, newcomer, nearby and banner
 * entries use a prefix plus the user id from UserConfig. A read finds data only while that time
 * value or user id equals the one used at write time, and getters return null when nothing is
 * found or parsing fails.
 */
package app.media;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.DynamicCacheInfo;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.RelationDataBean;
import com.jaltavel.baselibrary.bean.RelationDataBean2;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

import java.util.HashMap;
import java.util.List;

/**
 * 缓存管理类
 */
public abstract class ContentCache {

    /**
     * Shared static map handed out by getCacheMap; callers receive the map itself, so any change
     * one caller makes is seen by every later caller.
     */
    private static HashMap cacheMap = new HashMap();
    private static boolean ready;//默认为false

    /**
     * 保存会话信息
     */
    public static void saveConversation(String s) {
        // A null or empty string is not written, so the entry stored earlier under the same key
        // stays in place.
        if (!TextUtils.isEmpty(s)) {
            // getConversation must build this exact key; with a server time of 5 both sides use
            // "Conversation_5".
            String key = "Conversation_" + AppUtil2.getCachedServerTime();
            AppLog.logInfo("会话信息本地_存储：" + key);
            PreferenceCache.getInstance().saveString(key, s);
        }
    }

    /**
     * 缓存动态列表(动态界面)
     */
    public static void cacheDynamicList(List list, String type) {
        try {
            // Null and empty lists return without writing, which keeps the last non-empty list for
            // this key.
            if (null == list) return;
            if (list.size() == 0) return;
            // The list is wrapped so Gson writes an object; getDynamicList parses it back into
            // DynamicCacheInfo and takes getDynamics().
            DynamicCacheInfo dynamic = new DynamicCacheInfo(list);
            String str = new Gson().toJson(dynamic);
            if (!TextUtils.isEmpty(str)) {
                // The type has no separator after the prefix: type "hot" with time 7 gives
                // "cacheDynamichot_7". Each type gets its own entry.
                String key = "cacheDynamic" + type + "_" + AppUtil2.getCachedServerTime();
                DynamicInfoCache.getInstance().save(key, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as cacheDynamicList, but stored in PreRelationCache under "cacheRelation_" plus
     * the server time and read back by getRelationList.
     */
    public static void cacheRelationList(List list) {
        try {
            if (null == list) return;
            if (list.size() == 0) return;
            RelationDataBean relationList = new RelationDataBean(list);
            String str = new Gson().toJson(relationList);
            if (!TextUtils.isEmpty(str)) {
                String key = "cacheRelation_" + AppUtil2.getCachedServerTime();
                PreRelationCache.getInstance().saveCacheAsync(key, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the prefix "cacheRelationMap_", which differs from the list key, so the map and the
     * list entries can exist side by side.
     */
    public static void cacheRelationMap(HashMap map) {
        try {
            if (null == map) return;
            if (map.size() == 0) return;
            RelationDataBean2 relationList = new RelationDataBean2(map);
            String str = new Gson().toJson(relationList);
            if (!TextUtils.isEmpty(str)) {
                String key = "cacheRelationMap_" + AppUtil2.getCachedServerTime();
                PreRelationCache.getInstance().saveCacheAsync(key, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not null-checked: Gson writes a null list as the text "null", and getBanner then parses that
     * back to null. The key is per user, so each account keeps its own banners.
     */
    public static void cacheBanner(BannerList bannerList) {
        String s = new Gson().toJson(bannerList);
        String key = "Banner_" + UserConfig.instance.getUserId();
        DiskCache.getInstance().saveCacheAsync(key, s);
    }

    public static HashMap getCacheMap() {
        return cacheMap;
    }

    /**
     * 获取会话信息
     */
    public static String getConversation() {
        // Must match the key in saveConversation; if the cached server time has changed since
        // saving, the lookup misses and null comes back.
        String key = "Conversation_" + AppUtil2.getCachedServerTime();
        String conversation = PreferenceCache.getInstance().getString(key);
        AppLog.logInfo("会话信息本地_获取：" + key);
        return conversation;
    }

    /**
     * 获取动态列表
     */
    public static List getDynamicList(String type) {
        String key = "cacheDynamic" + type + "_" + AppUtil2.getCachedServerTime();
        // With no entry, str is null and Gson's fromJson returns null for it, so the method falls
        // through to return null.
        String str = DynamicInfoCache.getInstance().readValue(key);
        try {
            DynamicCacheInfo r = new Gson().fromJson(str, DynamicCacheInfo.class);
            AppLog.logInfo("getDynamic_id:");
            if (null != r) return r.getDynamics();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With no stored entry, Gson yields null and the call on r throws; the catch turns that, and
     * any parse error, into a null result.
     */
    public static List getRelationList() {
        String key1 = "cacheRelation_" + AppUtil2.getCachedServerTime();
        String str = PreRelationCache.getInstance().getCache(key1);
        try {
            RelationDataBean r = new Gson().fromJson(str, RelationDataBean.class);
            AppLog.logInfo("getRelationList_id:");
            return r.getA();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HashMap getRelationMap() {
        String key1 = "cacheRelationMap_" + AppUtil2.getCachedServerTime();
        // Reads the entry written by cacheRelationMap; missing or bad data ends in the catch and
        // returns null.
        String str = PreRelationCache.getInstance().getCache(key1);
        try {
            RelationDataBean2 r = new Gson().fromJson(str, RelationDataBean2.class);
            AppLog.logInfo("getRelationList_id:");
            return r.getA();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取首页顶部标题数据
     */
    public static HomeTabObjectList getHomeTopIndex() {
        String key = "HomeTopIndex_" + UserConfig.instance.getUserId();
        String str = DiskCache.getInstance().getCache(key);
        // An empty or missing entry returns null without trying to parse.
        if (TextUtils.isEmpty(str)) return null;
        HomeTabObjectList cache = null;
        try {
            // Malformed JSON leaves cache as null, so the caller sees the same result as a missing
            // entry.
            cache = new Gson().fromJson(str, HomeTabObjectList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 获取推荐列表
     */
    public static RespondOnlineUserList getRecommend() {
        // Same read pattern as getHomeTopIndex, for the per-user entry written by cacheRecommend.
        String key = "Recommend_" + UserConfig.instance.getUserId();
        String str = DiskCache.getInstance().getCache(key);
        if (TextUtils.isEmpty(str)) return null;
        RespondOnlineUserList r = null;
        try {
            r = new Gson().fromJson(str, RespondOnlineUserList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }


    /**
     * 获取新人列表
     */
    public static RespondOnlineUserList getNewcomer() {
        // Reads the per-user entry written by cacheNewcomer; empty or unparsable data gives null.
        String key = "Newcomer_" + UserConfig.instance.getUserId();
        String str = DiskCache.getInstance().getCache(key);
        if (TextUtils.isEmpty(str)) return null;
        RespondOnlineUserList r = null;
        try {
            r = new Gson().fromJson(str, RespondOnlineUserList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }


    /**
     * 获取附近列表
     */
    public static RespondOnlineUserList getNearby() {
        // Reads the per-user entry written by cacheNearby; empty or unparsable data gives null.
        String key = "Nearby_" + UserConfig.instance.getUserId();
        String str = DiskCache.getInstance().getCache(key);
        if (TextUtils.isEmpty(str)) return null;
        RespondOnlineUserList r = null;
        try {
            r = new Gson().fromJson(str, RespondOnlineUserList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }


    /**
     * 获取Banner列表
     */
    public static BannerList getBanner() {
        // Reads what cacheBanner wrote for the current user id; a user id change makes this miss.
        String key = "Banner_" + UserConfig.instance.getUserId();
        String str = DiskCache.getInstance().getCache(key);
        if (TextUtils.isEmpty(str)) return null;
        BannerList r = null;
        try {
            r = new Gson().fromJson(str, BannerList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 保存首页顶部标题数据
     */
    public static void cacheHomeTopIndex(HomeTabObjectList cache) {
        String s = new Gson().toJson(cache);
        // getHomeTopIndex rebuilds this key, so both must use the same user id to meet.
        String key = "HomeTopIndex_" + UserConfig.instance.getUserId();
        DiskCache.getInstance().saveCacheAsync(key, s);
    }

    public static void cacheRecommend(RespondOnlineUserList userList) {
        String s = new Gson().toJson(userList);
        // getRecommend reads this per-user key back.
        String key = "Recommend_" + UserConfig.instance.getUserId();
        DiskCache.getInstance().saveCacheAsync(key, s);
    }

    public static void cacheNewcomer(RespondOnlineUserList userList) {
        String s = new Gson().toJson(userList);
        // getNewcomer reads this per-user key back.
        String key = "Newcomer_" + UserConfig.instance.getUserId();
        DiskCache.getInstance().saveCacheAsync(key, s);
    }

    public static void cacheNearby(RespondOnlineUserList userList) {
        String s = new Gson().toJson(userList);
        // getNearby reads this per-user key back.
        String key = "Nearby_" + UserConfig.instance.getUserId();
        DiskCache.getInstance().saveCacheAsync(key, s);
    }


}
