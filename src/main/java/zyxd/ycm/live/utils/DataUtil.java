/*
 * Holds process-wide static state: storage settings taken from a login or config response, the
 * current user's id, gender, charm level and avatar, and assorted flags kept in PrefsCache,
 * several of them also held in static fields. Three user-id sets and two dynamic-id lists strip
 * already-seen entries from successive feed pages. After a clear, the first page passes through
 * whole and seeds its collection, and later pages return only unseen ids. The user-list checks run
 * on a new thread and call back from it. The path builders join the stored storage root with
 * relative paths, so they depend on cacheConfig having saved a root in this or an earlier run.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.LoginResponse;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.OssRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.CallbackUserResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.media.ActivityStack;
import app.media.AppPrefs;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ImageLoader3;
import app.media.PrefsCache;

import app.chat3.PicUploadManager;

import zyxd.ycm.live.data.CacheData;

public class DataUtil {
    public static final String DEFAULT_SOURCE_DOMAIN = "https://oss.sample-app.example/";//阿里云
    public static final String DEFAULT_BUCKET = "sample-bucket";//阿里云
    public static final String DEFAULT_OSS_END_POINT = "oss-cn-shanghai.aliyuncs.com";//阿里云


    /**
     * In-memory copies of the three storage settings. The getters fill them from PrefsCache on
     * demand and cacheConfig overwrites them; once non-empty they are returned without reading
     * prefs again.
     */
    private static String tempSourceDomain;
    private static String tempBucketName;
    private static String tempOssEndPoint;
    /**
     * Filled lazily by getOssPath; cacheConfig persists a new path but does not assign this field,
     * so an earlier non-empty value stays in use for the rest of the process.
     */
    private static String mOssPath;
    /**
     * Last user id written by cacheUserId or read by getUserId; 0 until either runs.
     */
    private static long mUserId;
    private static int userCharmLevel;
    private static int mGender;
    /**
     * Set by the first getVideoPagePath call that finds a non-empty root, and kept from then on.
     */
    private static String basePathVideo;
    /**
     * Each set is locked on itself by its clear method and its checkUserState method, and set 2
     * also by userInCity.
     */
    private static HashSet<Long> userIdSet1 = new HashSet<>();
    private static HashSet<Long> userIdSet2 = new HashSet<>();//同城
    private static HashSet<Long> userIdSet3 = new HashSet<>();//新人Tab

    /**
     * Seen dynamic ids for checkDynamicId and checkDynamicId2; these lists are used without a
     * lock, and contains scans the whole list.
     */
    private static List<String> dynamicIdList = new ArrayList<>();//动态
    private static List<String> dynamicIdList2 = new ArrayList<>();

    /**
     * -1 means not yet read; isCloseRecommend loads 0 or 1 from CacheData on first use.
     */
    public static int closeRecommendState = -1;//0正常，1关闭

    /**
     * Returns to the unread state, so the next isCloseRecommend call asks CacheData again.
     */
    public static void setCloseRecommendState() {
        closeRecommendState = -1;
    }

    public static boolean isCloseRecommend() {
        // Only the first call after a reset consults CacheData; later calls answer from the cached
        // 0 or 1.
        if (closeRecommendState == -1) {
            if (zyxd.ycm.live.data.CacheData.INSTANCE.isCloseRecommend()) {
                closeRecommendState = 1;
            } else {
                closeRecommendState = 0;
            }
        }

        return closeRecommendState == 1;
    }

    /**
     * 清空数据
     */
    public static void clearDynamicId() {
        if (dynamicIdList != null) {
            dynamicIdList.clear();
        }
    }

    /**
     * Clearing makes the next checkDynamicId2 batch pass through whole and reseed the list.
     */
    public static void clearDynamicId2() {
        if (dynamicIdList2 != null) {
            dynamicIdList2.clear();
        }
    }

    /**
     * Clearing makes the next checkUserState2 page pass through whole, and userInCity answers
     * false until then.
     */
    public static void clearUserSet2() {
        synchronized (userIdSet2) {
            userIdSet2.clear();
        }
    }

    public static void clearUserSet3() {
        synchronized (userIdSet3) {
            userIdSet3.clear();
        }
    }

    public static void clearUserSet1() {
        synchronized (userIdSet1) {
            userIdSet1.clear();
        }
    }

    /**
     * Returns whether acount was already recorded under this prefs key, recording it when not, so
     * only the first call per account returns false. Example: stored "12,345" and acount 34 split
     * into ["12","345"] with no match, so "12,345,34" is saved and false returned; a second call
     * with 34 returns true. An empty store is seeded with just this account.
     */
    public static boolean hasLogin(Context context, long acount) {
        String acounts = PrefsCache.getInstance().getString("showRechargeMoneyDialog");
        if (TextUtils.isEmpty(acounts)) {
            PrefsCache.getInstance().putString("showRechargeMoneyDialog", acount + "");
            return false;
        } else {
            AppLog.logInfo("展示赚钱攻略4：" + acounts + " acount:" + acount);
        }
        // 逗号分隔的账号列表，按整项匹配
        if (Arrays.asList(acounts.split(",")).contains(acount + "")) {
            return true;
        } else {
            acounts += "," + acount;
            PrefsCache.getInstance().putString("showRechargeMoneyDialog", acounts);
            return false;
        }
    }

    /**
     * Collects up to three distinct paths to warm the image cache: the voice URL first, then
     * dynamic contents, then tags, each resolved by AppUtil.getUrlPath. The LinkedHashMap keeps
     * that order and folds duplicate paths into one entry.
     */
    private static void preLoadDynamic(OnlineUserInfo userInfo) {
        Map<String, Integer> urlMap = new LinkedHashMap<>(3);
        String avatarUrl = userInfo.getVoiceUrl();
        if (!AppUtil2.isNullString(avatarUrl)) {
            urlMap.put(AppUtil.getUrlPath(ActivityStack.getApplication(), avatarUrl), 3);
        }
        List<DynamicInfo> dynamics = userInfo.getDynamics();
        if (null != dynamics && dynamics.size() > 0) {
            for (DynamicInfo dynamic : dynamics) {
                // Checked before each insert, so a user with a voice URL contributes at most two
                // dynamic paths.
                if (urlMap.size() >= 3) {
                    break;
                }
                String url = dynamic.getContent();
                urlMap.put(AppUtil.getUrlPath(ActivityStack.getApplication(), url), dynamic.getCount());
            }
        }
        if (urlMap.size() < 4) {
            List<String> tags = userInfo.getTags();
            if (null != tags && tags.size() > 0) {
                for (String tag : tags) {
                    if (urlMap.size() >= 3) {
                        break;
                    }
                    urlMap.put(AppUtil.getUrlPath(ActivityStack.getApplication(), tag), 2);

                }
            }
        }

        if (urlMap.size() <= 0) {
            return;
        }
        for (String url : urlMap.keySet()) {
            // A null or empty resolved path is skipped rather than passed to ImageLoader3.preload.
            if (TextUtils.isEmpty(url) || null == url) {
                continue;
            }
            AppLog.logFlow("图片预加载 xinren3");
            ImageLoader3.preload(url);
        }
    }

    /**
     * Delivers the page filtered to users not seen since clearUserSet1, calling back on a new
     * background thread, so view work in the callback has to be posted to the main thread. data
     * must be non-null because the worker calls data.size(); an empty page is echoed back as is.
     */
    public static void checkUserState1(List<OnlineUserInfo> data, CallbackUserResult callback) {
        ImageLoader3.preloadList(data, 1);
        new Thread(() -> {
            if (data.size() == 0) {
                if (null != callback) {
                    callback.onBack(data);
                }
                return;
            }

            synchronized (userIdSet1) {
            // The first page after a clear seeds the set and is delivered unchanged, including any
            // uid that appears twice in it.
            if (userIdSet1.size() == 0) {
                for (OnlineUserInfo userInfo : data) {
                    userIdSet1.add(userInfo.getUid());
                }

                if (null != callback) {
                    callback.onBack(data);
                }
            } else {
                // Later pages keep unseen uids in input order, and adding each uid as it is kept
                // also drops repeats within the page. Example: set {1,2} and page [2,3,3] deliver
                // [3] and leave {1,2,3}.
                List<OnlineUserInfo> list2 = new ArrayList<>();
                for (OnlineUserInfo userInfo : data) {
                    long uid = userInfo.getUid();
                    if (!userIdSet1.contains(uid)) {
                        userIdSet1.add(uid);
                        list2.add(userInfo);
                    }
                }

                if (null != callback) {
                    callback.onBack(list2);
                }
            }
            }
        }).start();
    }
    /**
     * Same filtering as checkUserState1 over userIdSet2, whose contents also answer userInCity.
     */
    public static void checkUserState2(List<OnlineUserInfo> userList, CallbackUserResult callback) {
        ImageLoader3.preloadList(userList, 2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (userList.size() == 0) {
                    if (null != callback) {
                        callback.onBack(userList);
                    }
                    return;
                }

                synchronized (userIdSet2) {
                if (userIdSet2.size() == 0) {
                    for (OnlineUserInfo userInfo : userList) {
                        userIdSet2.add(userInfo.getUid());
                    }

                    if (null != callback) {
                        callback.onBack(userList);
                    }
                } else {
                    List<OnlineUserInfo> list2 = new ArrayList<>();
                    for (OnlineUserInfo userInfo : userList) {
                        long uid = userInfo.getUid();
                        if (!userIdSet2.contains(uid)) {
                            userIdSet2.add(uid);
                            list2.add(userInfo);
                        }
                    }

                    if (null != callback) {
                        callback.onBack(list2);
                    }
                }
                }
            }
        }).start();
    }

    /*
    新人tab栏
     */
    public static void checkUserState3(List<OnlineUserInfo> data, CallbackUserResult callback) {
        AppLog.logFlow("图片预加载 xinren");
        ImageLoader3.preloadList(data, 3);
        new Thread(() -> {
            if (data.size() == 0) {
                if (null != callback) {
                    callback.onBack(data);
                }
                return;
            }

            synchronized (userIdSet3) {
            if (userIdSet3.size() == 0) {
                for (OnlineUserInfo userInfo : data) {
                    userIdSet3.add(userInfo.getUid());
                }
                if (null != callback) {
                    callback.onBack(data);
                }
            } else {
                List<OnlineUserInfo> list2 = new ArrayList<>();
                for (OnlineUserInfo userInfo : data) {
                    long uid = userInfo.getUid();
                    if (!userIdSet3.contains(uid)) {
                        AppLog.logFlow("图片预加载 xinren2");
                        // Only users kept from later pages get their extra images preloaded here;
                        // the seeding page relies on preloadList alone. This runs on the worker
                        // thread while the set lock is held.
                        preLoadDynamic(userInfo);
                        userIdSet3.add(uid);
                        list2.add(userInfo);
                    }
                }
                if (null != callback) {
                    callback.onBack(list2);
                }
            }
            }
        }).start();
    }


    /*
    是否在同城用户中
     */
    public static boolean userInCity(long uid) {
        // True only for a uid recorded by checkUserState2 since the last clearUserSet2; an empty
        // set gives false.
        synchronized (userIdSet2) {
            if (null != userIdSet2 && userIdSet2.size() > 0) {
                if (userIdSet2.contains(uid)) {
                    return true;
                }
            }
            return false;
        }
    }

    /*
    随机数据
     */
    public static List<OnlineUserInfo> randomUserData(List<OnlineUserInfo> data) {
        // Null or empty input returns null rather than an empty list; otherwise the caller's list
        // is shuffled in place and that same list is returned.
        if (null == data || data.size() == 0) {
            return null;
        }

        Collections.shuffle(data);

        return data;
    }

    /*
    检查动态
     */
    public static List<PersonaDynamicRespond> checkDynamicId(List<PersonaDynamicRespond> dynamics) {
        // Null or empty input returns null here, while checkDynamicId2 returns an empty list for
        // the same case, so callers of this method have to check for null.
        List<PersonaDynamicRespond> list = null;

        if (null == dynamics || dynamics.size() == 0) {
            return list;
        }

        if (dynamicIdList == null) {
            dynamicIdList = new ArrayList<>();
        }

        // The first batch after clearDynamicId seeds the list and is returned as the same list
        // object; later batches return a new list holding only unseen ids in input order.
        if (dynamicIdList.size() == 0) {
            for (PersonaDynamicRespond dynamic : dynamics) {
                dynamicIdList.add(dynamic.getDynamicId());
            }
            return dynamics;
        } else {
            List<PersonaDynamicRespond> list2 = new ArrayList<>();
            for (PersonaDynamicRespond dynamic : dynamics) {
                String dynamicId = dynamic.getDynamicId();
                if (!dynamicIdList.contains(dynamicId)) {
                    dynamicIdList.add(dynamicId);
                    list2.add(dynamic);
                }
            }
            return list2;
        }
    }

    /**
     * Same dedup over dynamicIdList2, kept apart so the two feeds don't filter each other's items.
     */
    public static List<PersonaDynamicRespond> checkDynamicId2(List<PersonaDynamicRespond> dynamics) {
        if (null == dynamics || dynamics.size() == 0) {
            return new ArrayList<>();
        }

        if (dynamicIdList2 == null) {
            dynamicIdList2 = new ArrayList<>();
        }

        if (dynamicIdList2.size() == 0) {
            for (PersonaDynamicRespond dynamic : dynamics) {
                dynamicIdList2.add(dynamic.getDynamicId());
            }
            return dynamics;
        } else {
            List<PersonaDynamicRespond> list2 = new ArrayList<>();
            for (PersonaDynamicRespond dynamic : dynamics) {
                String dynamicId = dynamic.getDynamicId();
                if (!dynamicIdList2.contains(dynamicId)) {
                    dynamicIdList2.add(dynamicId);
                    list2.add(dynamic);
                }
            }
            return list2;
        }
    }

    /**
     * The pay record and check-in data are JSON strings saved and returned as given, with no
     * parsing here.
     */
    public static String getPayRecord(Context context) {
        return PrefsCache.getInstance().getString("payRecord");
    }

    public static void payRecord(Context context, String jsons) {
        PrefsCache.getInstance().putString("payRecord", jsons);
    }

    public static String getCheckInOriginalData(Context context) {
        return PrefsCache.getInstance().getString("checkInOriginalData");
    }

    public static void cacheCheckInOriginalData(Context context, String jsons) {
        PrefsCache.getInstance().putString("checkInOriginalData", jsons);
    }

    public static void cacheNickName(Context context, String name) {
        PrefsCache.getInstance().putString("myNickName", name);
    }

    public static void cacheOssPath(Context context, String ossPath) {
        AppLog.logInfo("加载图片的url 111:" + ossPath);
        PrefsCache.getInstance().putString("mOssPath", ossPath);
    }

    public static String getNickName(Context context) {
        String nickName = PrefsCache.getInstance().getString("myNickName");
        return nickName;
    }

    /**
     * The static field is always updated, but the value is persisted only when context is
     * non-null, so a null context keeps it for this process only.
     */
    public static void cacheUserId(Context context, long userId) {
        mUserId = userId;
        if (null != context) {
            PrefsCache.getInstance().putLong("fish_user_id", userId);
        }
    }

    /**
     * With a context, the prefs value replaces the static field, and a stored 0 falls back to the
     * "user_id" entry in the "kotlin_demo_file" preferences. Without a context, the last static
     * value is returned, or 0 if none was set.
     */
    public static long getUserId(Context context) {
        if (context != null) {
            mUserId = PrefsCache.getInstance().getLong("fish_user_id", 0L);
            if (mUserId == 0) {
                mUserId = getUserIdTwo(context);
            }
        }
        return mUserId;
    }

    private static long getUserIdTwo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "kotlin_demo_file",
                Context.MODE_PRIVATE
        );
        // SharedPreferences.getLong throws ClassCastException if this key holds another type.
        long currentUserId = pref.getLong("user_id", 0);      //user_id 在SharedPreferences中以Long形式存入
        return currentUserId;
    }

    public static void cacheUserCharmLevel(Context context, int charmLevel) {
        userCharmLevel = charmLevel;
        if (null != context) {
            AppLog.logInfo("用户的魅力等级: cache:" + userCharmLevel);
            PrefsCache.getInstance().putInt("fish_user_charmLev", userCharmLevel);
        }
    }

    /**
     * Same pattern as getUserId without the fallback: a context reloads from prefs with default 0,
     * and null returns the static value.
     */
    public static int getUserCharmLevel(Context context) {
        if (context != null) {
            userCharmLevel = PrefsCache.getInstance().getInt("fish_user_charmLev", 0);
            AppLog.logInfo("用户的魅力等级: cache:" + userCharmLevel);
        }
        return userCharmLevel;
    }

    public static void cacheGender(Context context, int gender) {
        mGender = gender;
        if (null != context) {
            AppLog.logInfo("用户的性别: cache:" + mGender);
            PrefsCache.getInstance().putInt("fish_user_gender", mGender);
        }
    }

    /**
     * With a null context, the avatar is neither handed to PicUploadManager nor persisted.
     */
    public static void cacheIcon(Context context, String iconUrl) {
        if (null != context) {
            AppLog.logInfo("用户的头像: cache:" + iconUrl);
            PicUploadManager.INSTANCE.updateUserAvatar(iconUrl);
            PrefsCache.getInstance().putString("fish_icon_url", iconUrl);
        }
    }

    public static void cacheGrabbingOrderTimeOut(Context context, int time_out) {
        if (null != context) {
            PrefsCache.getInstance().putInt("GrabbingOrderTimeOut", time_out);
        }
    }

    /**
     * 0 means never stored or no context; getOrderTimeOut follows the same rule.
     */
    public static int getGrabbingOrderTimeOut(Context context) {
        int mGrabbingOrderTimeOut = 0;
        if (context != null) {
            mGrabbingOrderTimeOut = PrefsCache.getInstance().getInt("GrabbingOrderTimeOut", 0);
        }
        return mGrabbingOrderTimeOut;
    }

    public static void cacheWxPayState(Context context, int state) {
        PrefsCache.getInstance().putInt("wxPayState", state);
    }

    /**
     * Returns -2 when no state has been cached.
     */
    public static int checkWxPayState(Context context) {
        int state = PrefsCache.getInstance().getInt("wxPayState", -2);
        return state;
    }

    public static void cacheHasTaskComplete(Context context, boolean isComplete) {
        if (null != context) {
            PrefsCache.getInstance().putBoolean("HasTaskRewardComplete", isComplete);
        }
    }

    /**
     * false when never stored or when context is null.
     */
    public static boolean hasCompleteRewardTask(Context context) {
        boolean hasTaskComplete = false;
        if (context != null) {
            hasTaskComplete = PrefsCache.getInstance().getBoolean("HasTaskRewardComplete", false);
        }
        return hasTaskComplete;
    }

    public static void cacheOrderTimeOut(Context context, int time_out) {
        if (null != context) {
            PrefsCache.getInstance().putInt("OrderTimeOut", time_out);
        }
    }

    public static int getOrderTimeOut(Context context) {
        int mOrderTimeOut = 0;
        if (context != null) {
            mOrderTimeOut = PrefsCache.getInstance().getInt("OrderTimeOut", 0);
        }
        return mOrderTimeOut;
    }

    /**
     * A null context gives "", otherwise whatever PrefsCache.getString returns, including for an
     * absent key.
     */
    public static String getIcon(Context context) {
        String mIconUrl = "";
        if (context != null) {
            mIconUrl = PrefsCache.getInstance().getString("fish_icon_url");
        }
        return mIconUrl;
    }

    /**
     * A context reloads the gender from prefs with default 0; null returns the static value.
     */
    public static int getGender(Context context) {
        if (context != null) {
            mGender = PrefsCache.getInstance().getInt("fish_user_gender", 0);
            AppLog.logInfo("用户的性别: Get:" + mGender);
        }
        return mGender;
    }

    /**
     * Prefs are read only while the static copy is empty, so an empty stored value is read again
     * on every call.
     */
    public static String getOssPath(Context context) {
        if (TextUtils.isEmpty(mOssPath)) {
            mOssPath = PrefsCache.getInstance().getString("mOssPath");
        }
        return mOssPath;
    }

    /**
     * A non-empty memory value wins. Otherwise the context, or the application when it is null,
     * only decides whether prefs may be read; with neither, "" is returned and the cache is
     * untouched. The value read is cached even if empty, and an empty cache causes another read
     * next time.
     */
    public static String getSourceDomain(Context context) {
        if (!TextUtils.isEmpty(tempSourceDomain)) {
            return tempSourceDomain;
        }
        if (context == null) {
            context = ActivityStack.getApplication();
            if (context == null) {
                return "";
            }
        }
        tempSourceDomain = PrefsCache.getInstance().getString("SOURCE_DO_MAIN_KEY");
        return tempSourceDomain;
    }

    /**
     * Same lookup order as getSourceDomain, for the bucket key.
     */
    public static String getBucketName(Context context) {
        if (!TextUtils.isEmpty(tempBucketName)) {
            return tempBucketName;
        }

        if (context == null) {
            context = ActivityStack.getApplication();
            if (context == null) {
                return "";
            }
        }
        tempBucketName = PrefsCache.getInstance().getString("BUCKET_NAME_KEY");
        return tempBucketName;
    }

    /**
     * Same lookup order as getSourceDomain, for the endpoint key.
     */
    public static String getOssEndPoint(Context context) {
        if (!TextUtils.isEmpty(tempOssEndPoint)) {
            return tempOssEndPoint;
        }
        if (context == null) {
            context = ActivityStack.getApplication();
            if (context == null) {
                return "";
            }
        }
        tempOssEndPoint = PrefsCache.getInstance().getString("OSS_ENDPOINT_KEY");
        return tempOssEndPoint;
    }

    /**
     * Maps a to the source domain, b to the bucket and c to the endpoint. Each is written to memory and PrefsCache only when non-empty, so a blank field
     * keeps the previous value.
     */
    public static void cacheConfig(Context context, OssRespond config) {//阿里云配置
        if (null == config) {
            return;
        }
        // With no context and no application, nothing is cached.
        if (context == null) {
            context = ActivityStack.getApplication();
            if (context == null) {
                return;
            }
        }
        // A failure partway keeps the fields written before it and skips the rest; the exception
        // is only printed.
        try {
            String sourceDomain = config.getA();
            // The source domain goes to four places: the static copy, the mOssPath prefs key
            // through cacheOssPath, its own prefs key and AppPrefs.
            if (!AppUtil2.isNullString(sourceDomain)) {
                tempSourceDomain = sourceDomain;
                cacheOssPath(context, sourceDomain);
                PrefsCache.getInstance().putString("SOURCE_DO_MAIN_KEY", sourceDomain);
                AppPrefs.INSTANCE.setSourceDoMain(sourceDomain);//这里是图片地址的，在这里更新
            }
            String bucketName = config.getB();
            if (!AppUtil2.isNullString(bucketName)) {
                tempBucketName = bucketName;
                PrefsCache.getInstance().putString("BUCKET_NAME_KEY", bucketName);
            }
            String ossEndPoint = config.getC();
            if (!AppUtil2.isNullString(ossEndPoint)) {
                tempOssEndPoint = ossEndPoint;
                PrefsCache.getInstance().putString("OSS_ENDPOINT_KEY", ossEndPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps j (the OSS path) to the source domain, plus bucket and endpoint. Same rule: only non-empty fields
     * replace what is held.
     */
    public static void cacheConfig(Context context, LoginResponse config) {//阿里云配置
        if (null == config) {
            return;
        }
        if (context == null) {
            context = ActivityStack.getApplication();
            if (context == null) {
                return;
            }
        }
        try {
            // Field order and write targets match the OssRespond overload; only the getters
            // differ.
            String sourceDomain = config.getJ();
            if (!AppUtil2.isNullString(sourceDomain)) {
                tempSourceDomain = sourceDomain;
                cacheOssPath(context, sourceDomain);
                PrefsCache.getInstance().putString("SOURCE_DO_MAIN_KEY", sourceDomain);
                AppPrefs.INSTANCE.setSourceDoMain(sourceDomain);//这里是图片地址的，在这里更新
            }
            String bucketName = config.getBucket();
            if (!AppUtil2.isNullString(bucketName)) {
                tempBucketName = bucketName;
                PrefsCache.getInstance().putString("BUCKET_NAME_KEY", bucketName);
            }
            String ossEndPoint = config.getEndpoint();
            if (!AppUtil2.isNullString(ossEndPoint)) {
                tempOssEndPoint = ossEndPoint;
                PrefsCache.getInstance().putString("OSS_ENDPOINT_KEY", ossEndPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain concatenation with no separator added: root "R/" and imgUrl "a.jpg" give "R/a.jpg", so
     * the root must end with "/". The OSS path wins, and an empty one falls back to the source
     * domain read through the application.
     */
    public static String getPicPath(Context context, String imgUrl) {
        String basePath = getOssPath(context);
        if (TextUtils.isEmpty(basePath)) {
            basePath = getSourceDomain(ActivityStack.getApplication()) + imgUrl;
        } else {
            basePath += imgUrl;
        }
        AppLog.logInfo("加载的图片哈哈哈:" + basePath);
        return basePath;
    }

    /**
     * The root is looked up once and kept in basePathVideo; while it stays empty, the lookup is
     * repeated on each call.
     */
    public static String getVideoPagePath(String imgUrl) {
        if (TextUtils.isEmpty(basePathVideo)) {
            basePathVideo = getOssPath(ApplicationHolder.companion.getApplicationProperty());
        }
        if (TextUtils.isEmpty(basePathVideo)) {
            basePathVideo = getSourceDomain(ApplicationHolder.companion.getApplicationProperty());
        }
        String basePath = basePathVideo + imgUrl;
        AppLog.logInfo("加载的图片哈哈哈:" + basePath);
        return basePath;
    }

    /**
     * Builds root + "client/album/img/" + userId + "_" + imgUrl. For example, userId 42 and
     * "p.jpg" give the root followed by "client/album/img/42_p.jpg".
     */
    public static String getPicPath(Context context, String imgUrl, long userId) {
        String basePath = getOssPath(context);
        if (TextUtils.isEmpty(basePath)) {
            basePath = getSourceDomain(ActivityStack.getApplication()) + "client/album/img/" + userId + "_" + imgUrl;
        } else {
            basePath += "client/album/img/" + userId + "_" + imgUrl;
        }
        return basePath;
    }

    /**
     * This class only ever writes true for the flag and never clears it.
     */
    public static void updateShowIntimacyState(Context context, String userId) {
        PrefsCache.getInstance().putBoolean(getIntimacyKey(context, userId), true);
    }

    public static boolean isShowIntimacy(Context context, String userId) {
        return PrefsCache.getInstance().getBoolean(getIntimacyKey(context, userId), false);
    }

    /**
     * The key joins the logged-in id from CacheData with the other user's id, for example
     * "intimacy_7_99", so each account keeps its own flags.
     */
    private static String getIntimacyKey(Context context, String userId) {
        return "intimacy_" + CacheData.INSTANCE.getMUserId() + "_" + userId;
    }

    /**
     * Serializes seqs as a JSON array under the caller's key; Gson writes a null list as the text
     * "null".
     */
    public static void saveConversationAtSeqs(String key, List<Long> seqs) {
        Gson gson = new Gson();
        String value = gson.toJson(seqs);
        PrefsCache.getInstance().putString(key, value);
    }

    /**
     * A missing value yields an empty list. The TypeToken makes Gson parse the JSON back to
     * List<Long>; a raw List would hold Doubles.
     */
    public static List<Long> getConversationAtSeqs(String key) {
        Gson gson = new Gson();
        String value = PrefsCache.getInstance().getString(key);
        if (value == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(value, new TypeToken<List<Long>>() {
        }.getType());
    }
}
