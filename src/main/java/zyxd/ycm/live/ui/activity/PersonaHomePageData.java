/*
 * Keeps one shared cache of profile responses keyed by user id and fetches fresh profile data for
 * a given user. getPersonaHomeData first hands any cached response to the callback, then starts a
 * background thread whose request replaces the cache entry and calls the callback again on
 * success, or shows the server message as a toast on failure. cacheOnlineUserInfo seeds an entry
 * from an online-user summary and preloads its images, but only when that id has no entry yet. The
 * map is static and shared by every caller, loginOut drops it entirely, and each method that
 * writes to it recreates it if it is null.
 */
package zyxd.ycm.live.ui.activity;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.media.ActivityStack;
import app.media.ImageLoader3;
import app.media.AppLog;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 个人主页的数据获取类
 */
public class PersonaHomePageData implements PersonaHomePageDataImpl {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static PersonaHomePageData ourInstance = null;
    private static final String TAG = "PersonaHomePageData_";
    //使用map来缓存已请求过的数据 key为对方的id
    private static HashMap<Long, PersonaRespond> personaHomeMap = null;
    private PersonaHomePageData() {
    }

    /**
     * Returns the shared instance, creating it the first time it is null.
     */
    public static PersonaHomePageData getInstance() {
        if ( ourInstance == null ) {
            synchronized (PersonaHomePageData.class) {
                ourInstance = new PersonaHomePageData();
            }
        }
        return ourInstance;
    }
    /**
     * Set by callers through setClickVideo; reset to false by onDestroy and by loginOut.
     */
    private boolean isClickVideo = false;

    /**
     * The callback can fire twice for one call: at once with the cached response when an entry
     * exists, then again when the network result arrives. For id 5 with a cached entry, the caller
     * gets the cached data first and the fresh data later.
     */
    @Override
    public void getPersonaHomeData(final long friendId, CallBackPersonaRes homeCallback) {
        // Created lazily here, as in the other writers, because loginOut sets the map back to
        // null.
        if ( personaHomeMap == null )
            personaHomeMap = new HashMap<>();
        if (personaHomeMap.containsKey(friendId)){
            PersonaRespond personaRespond = personaHomeMap.get(friendId);
            // A key present with a null value gives no cached callback and falls through to the
            // request.
            if (personaRespond != null) {
                if (homeCallback != null) {
                    AppLog.logFlow(TAG + "回调缓存");
                    homeCallback.onCallBack(personaRespond);
                }
            }
        }
        // Runs on a cache hit too, so cached data is always followed by a refresh.
        updatePersonaHomeData(friendId,homeCallback);
    }

    @Override
    public void updatePersonaHomeData(final long friendId, final CallBackPersonaRes homeCallback) {
        // Each call starts its own thread, and that thread only issues the request; results come
        // back through the adapter below.
        new Thread(() -> {
            AppLog.logFlow(TAG + "请求开始：" + Thread.currentThread().getName());
            requestData(friendId,homeCallback);
        }).start();
    }

    private void requestData(final long friendId, final CallBackPersonaRes homeCallback) {
        ApiRequests.requestPersonaHome(friendId, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int action) {
                super.onSuccess(obj, msg, code, action);
                // Recreated here because loginOut may have nulled the map while the request was in
                // flight.
                if (personaHomeMap == null) {
                    personaHomeMap = new HashMap<>();
                }
                // Success payloads of any other type are neither cached nor passed to the
                // callback.
                if (obj instanceof PersonaRespond) {
                    PersonaRespond personaRespond = (PersonaRespond) obj;
                    // Overwrites any earlier entry for this id, including one seeded from an
                    // online-user summary.
                    personaHomeMap.put(friendId, personaRespond);
                    if (homeCallback != null) {
                        AppLog.logFlow(TAG + "回调刷新:" + Thread.currentThread().getName());
                        homeCallback.onCallBack(personaRespond);
                    }
                }
            }

            @Override
            public void onFail(String msg, int i, int code) {
                // The profile callback is not invoked on failure, so callers that already got
                // cached data keep showing it.
                super.onFail(msg, i, code);
                ToastUtil.showToast(msg);
            }
        });
    }

    public boolean isClickVideo() {
        return isClickVideo;
    }

    public void setClickVideo(boolean clickVideo) {
        isClickVideo = clickVideo;
    }

    /**
     * Resets the page state and empties the cache, so every later lookup finds nothing cached
     * until new data is stored.
     */
    public void loginOut() {
        onDestroy();
        if (personaHomeMap != null) {
            personaHomeMap.clear();
            personaHomeMap = null;
        }

    }

    /**
     * Clears the flag and the int callback but leaves the profile cache in place.
     */
    public void onDestroy() {
        isClickVideo = false;
        homeCallback = null;
    }

    /**
     * Separate from the CallBackPersonaRes arguments: stored here so other code can fetch it later
     * through getHomeCallback.
     */
    private CallbackInt homeCallback;

    public void setHomeCallback(CallbackInt programCallback) {
        this.homeCallback = programCallback;
    }

    public CallbackInt getHomeCallback() {
        return homeCallback;
    }

    @Override
    public void cacheOnlineUserInfo(OnlineUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }
        long key = userInfo.getUid();
        // An existing entry wins, so a full network response is never replaced by this shorter
        // summary.
        if (personaHomeMap.containsKey(key)) {
            return;
        }

        String nickName = userInfo.getNickname();

        int age = userInfo.getAge();

        int sex = userInfo.getSex();

        String impress = userInfo.getRemark();

        String signName = userInfo.getAvatar();

        List<String> uploadFiles = userInfo.getTags();

        List<DynamicInfo> dynamicInfos = userInfo.getDynamics();

        int status = userInfo.getStatus();

        int fansNum = userInfo.getFollowCount();

        // Built from empty strings and zeros only; no field of userInfo goes into it.
        EditUserBaseInfo userBaseInfo = new EditUserBaseInfo("",0,
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "");

        boolean isVip = userInfo.getVip();

        String photo = userInfo.getPhoto();

        String video = userInfo.getVideo();

        int distance = userInfo.getDistance();

        boolean isAuth = userInfo.getVerified();

        boolean putOnDo = userInfo.getMuted();

        // Likewise filled with an empty list, empty strings, zeros and false rather than values
        // from userInfo.
        GuardInfo guardInfo = new GuardInfo(new ArrayList<>(),
                "",
                "",
                0,
                "",
                "",
                0,
                false);

        boolean sayHello = userInfo.getAccost();

        ArrayList<String> shiningUp = new ArrayList<>();

        // Only the values read from userInfo above come from the summary; every other argument is
        // a fixed empty string, zero, false, null or empty list.
        PersonaRespond personaRespond = new PersonaRespond(nickName,
                sex,
                age,
                0,
                impress,
                "",
                "",
                signName,
                0,
                0,
                "",
                uploadFiles,
                dynamicInfos,
                new ArrayList<>(),
                0,
                0,
                0,
                0,
                "",
                0,
                status,
                fansNum,
                1,
                0,
                0,
                userBaseInfo,
                0,
                "",
                isVip,
                0,
                false,
                photo,
                video,
                distance,
                0,
                0,
                isAuth,
                0,
                "",
                0,
                putOnDo,
                "",
                false,
                "",
                guardInfo,
                0,
                0,
                0,
                0,
                0,
                sayHello,
                false,
                0,
                0,
                0,
                0,
                0,
                0,
                false,
                "",
                0,
                0,
                0,
                0,
                0,
                false,
                false,
                0,
                0,
                "",
                "",
                "",
                "",
                false,
                shiningUp,
                "",
                "",
                0,
                0,
                0,
                0,
                40,
                "",
                "",
                "",
                "",
                "",
                null,
                null,
                0,
                false,
                0,
                false,
                null,
                Collections.emptyList(),
                "");

        // Each tag string is treated as an image path, resolved to a URL and preloaded before the
        // entry is cached.
        if ((uploadFiles != null) && (uploadFiles.size() > 0)) {
            for (String tmp : uploadFiles) {
                String url = AppUtil.getUrlPath(ActivityStack.getApplication(), tmp);
                ImageLoader3.preload(url);
                AppLog.logFlow("个人主页预加载1：" + url);
            }
        }

        // For dynamics the content field is the picture path that gets resolved and preloaded.
        if ((dynamicInfos != null) && (dynamicInfos.size() > 0)) {
            for (DynamicInfo tmp : dynamicInfos) {
                String picUrl = tmp.getContent();
                String url = AppUtil.getUrlPath(ActivityStack.getApplication(), picUrl);
                ImageLoader3.preload(url);
                AppLog.logFlow("个人主页预加载2：" + url);
            }
        }

        // Stored under the uid; the next successful network request for the same id replaces it.
        personaHomeMap.put(key,personaRespond);
    }

}
