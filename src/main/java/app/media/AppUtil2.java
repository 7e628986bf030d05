/*
 * Collects static Android helpers that share process-wide state: throttles that let one call
 * through per interval, caches filled on first use from preferences, screen metrics and URL
 * prefixes, and a single pending click re-enable task. Screens call in to launch activities from
 * classes, maps of extras or short class names, to open the PictureSelector gallery (whose
 * selectors all come from createSelector with one permission hook, image engine and compressor)
 * and its preview, to play SVGA animations, and to style text and views. Values are read from
 * PrefsCache, UserPrefs, AppPrefs or UserConfig on first use and kept in static fields. resetCache
 * and the reset methods clear some of them, and the rest last for the process. Call-notice info is
 * written as JSON by saveImMsgInfo and read back by loadImMsgInfo, and gift messages are parsed
 * from their JSON text.
 */
package app.media;

import app.model.ResponseHolder;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;
import com.jaltavel.baselibrary.bean.GiftInfoBean;
import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;
import com.jaltavel.baselibrary.utils.preview.CustomPreviewFragment;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.luck.picture.lib.basic.PictureSelectionModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.task.UserHelper;

/**
 * Holds no instance state; every member is static, so the fields below are shared by all callers
 * in the process.
 */
public abstract class AppUtil2 {
    /**
     * Last-pass time in ms of isActionAllowedV; each lastAct field with a letter plays the same
     * role for the isActionAllowed variant of that letter, and its starting 0 lets that variant's
     * first call through.
     */
    private static long lastActV;
    private static String cachedString = "";
    private static long lastActW;
    private static long lastActU;
    /**
     * The one re-enable task scheduled by setClickDelayed, or null when none is pending;
     * cancelPendingClick removes it from the main handler and clears it.
     */
    private static Runnable pendingClickRunnable = null;

    /**
     * Permission hook handed to every selector built by createSelector. hasPermissions answers
     * false, so the library goes through requestPermission, which asks through PermissionUtils and
     * then reports the requested permissions as granted. With a null fragment nothing is requested
     * and the library's listener is never called.
     */
    static com.luck.picture.lib.interfaces.OnPermissionsInterceptListener permissionCallback = new com.luck.picture.lib.interfaces.OnPermissionsInterceptListener() {
        @Override
        public void requestPermission(Fragment fragment, String[] allPermissions, com.luck.picture.lib.interfaces.OnRequestPermissionListener callback) {
            if (fragment != null) {
                permission.PermissionUtils.request(fragment.getActivity(), () -> requestPermissions(callback, allPermissions), allPermissions);
            }
        }

        private void requestPermissions(com.luck.picture.lib.interfaces.OnRequestPermissionListener callback, String[] allPermissions) {
            // Passes true for the whole array at once; no per-permission result is checked here.
            callback.onCall(allPermissions, true);
        }

        @Override
        public boolean hasPermissions(Fragment fragment, String[] deniedPermissions) {
            return false;
        }
    };
    /**
     * One player reused by measureAudioDuration; it is reset before each new file rather than
     * replaced.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Subtracts the age from the current year and pins the result to the first of January: with
     * current year Y and ageStr "25" the result is (Y-25)-01-01. An empty or non-numeric age
     * counts as 0 and gives the current year itself.
     */
    public static String birthDateFromAge(String ageStr) {
        String currentYear = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy");
        return (parseIntSafe(currentYear) - parseIntSafe(ageStr)) + "-01-01";
    }

    /**
     * Empty or null input and text that is no int, such as "12a" or a value past
     * Integer.MAX_VALUE, all give 0, so 0 cannot tell a real zero from a failure; parseIntOrError
     * keeps these apart.
     */
    public static int parseIntSafe(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads back the JSON stored by saveImMsgInfo. Missing keys fall to the opt defaults, an empty
     * string or 0, and the stored callType lands in msgType. Null is returned when nothing is
     * stored or the text is no JSON object.
     */
    public static ImMsgInfo loadImMsgInfo() {
        String str = UserPrefs.shared.getNotifyCallingInfo();
        if (TextUtils.isEmpty(str)) return null;
        try {
            JSONObject object = new JSONObject(str);
            String icoUrl = object.optString("iconUrl");
            String userName = object.optString("userName");
            String userId = object.optString("userId");
            int msgType = object.optInt("callType");
            String sex = object.optString("gender");
            long timeStamp = object.optLong("time");
            long msgTimeStamp = object.optLong("msgTimeStamp");
            ImMsgInfo userInfo = new ImMsgInfo();
            userInfo.setIcoUrl(icoUrl);
            userInfo.setUserId(userId);
            userInfo.setSenderName(userName);
            userInfo.setMsgType(msgType);
            userInfo.setGender(sex);
            userInfo.setTimeStamp(timeStamp);
            userInfo.setMsgTimeStamp(msgTimeStamp);
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the web page activity by class name, with url, refresh flag and title as extras under
     * the keys that page reads; a null, finishing or destroyed activity skips the launch.
     */
    public static void openWebPage(Activity activity, String url, String title, boolean refresh) {
        if (isActivityInvalid(activity)) return;
        Intent intent = new Intent();
        intent.putExtra("myWebUrl", url);
        intent.putExtra("myWebRefresh", refresh);
        intent.putExtra("myWebTitle", title);
        intent.setClassName(activity, "zyxd.ycm.live.web.MyWebPage");
        activity.startActivity(intent);
    }

    public static void openWebPageSimple(String url, boolean refresh) {
        // Uses whatever activity is on top; if that is null or finishing, openWebPage does
        // nothing.
        openWebPage(ActivityUtils.getTopActivity(), url, "", refresh);
    }

    /**
     * The three literal ids administrator, notify_service and dynamic_tips map to 0 instead of
     * reaching Long.parseLong; any other non-numeric text throws there, is caught, and also gives
     * 0. Example: "10086" gives 10086, while "notify_service" and "abc" both give 0.
     */
    public static long parseLongSafe(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return 0L;
            }
            if (!TextUtils.isEmpty(value) &&
                    !value.equals("administrator") &&
                    !value.equals("notify_service") &&
                    !value.equals("dynamic_tips")) {
                return Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    private static long lastActQ;
    private static long lastActR;
    private static long lastActS;
    /**
     * Cached sex from UserPrefs; -1 means not read yet, which makes getGenderPronoun call getSex
     * first.
     */
    private static int gender = -1;

    /**
     * The context only decides whether to read: null falls back to the current context, and with
     * none at all the result is -1, the same as an unset value.
     */
    public static int getCheckIosKey(Context context) {
        if (context == null) {
            context = ActivityStack.getCurrentContext();
        }
        if (context != null) {
            return PrefsCache.getInstance().getInt("checkIosKey", -1);
        }
        return -1;
    }

    private static long lastActT;
    private static long lastActG;
    private static long lastActF;
    private static long lastActE;
    private static long lastActD;
    private static long lastActC;

    /**
     * Runs synchronously on the calling thread, since prepare blocks until the file is parsed.
     * Every path ends in one callback, the duration on success or 0 on any exception, and a null
     * callback is skipped.
     */
    private static void measureAudioDuration(final String filePath, final CallbackInt callback) {
        try {
            // Reset returns the shared player to its idle state so setDataSource can take a new
            // path.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }
            AppLog.info("录音_停止录音1：");
            AppLog.info("录音_停止录音：" + filePath);
            mediaPlayer.setDataSource(filePath);
            AppLog.info("录音_停止录音2：");
            mediaPlayer.prepare();
            AppLog.info("录音_停止录音3：");
            int duration = mediaPlayer.getDuration();
            AppLog.info("录音_停止录音4：" + duration);
            // getDuration gives milliseconds; values above 60 become whole seconds by integer
            // division, so 4500 becomes 4, while 60 or less is passed on unchanged.
            if (duration > 60) {
                duration = duration / 1000;
            }
            if (callback != null) {
                callback.onBack(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("录音_停止录音5：");
            if (callback != null) {
                callback.onBack(0);
            }
        }
    }

    public static void showToast(String message) {
        ToastUtils.showLong(message);
    }

    private static long lastActB;
    private static long lastActA;
    private static long lastActY;
    private static long lastActX;

    /**
     * In-memory copy of the fishLog preference, refreshed by isFishLogEnabled whenever it gets a
     * context.
     */
    private static boolean fishLogEnabled = false;

    /**
     * Application set by setApplication or found by reflection in getApplication.
     */
    private static Application application = null;
    /**
     * Shared cache for both getStatusBarHeight overloads; 0 means not known yet.
     */
    private static int statusBarHeight = 0;
    /**
     * Fills baseDirPath from the persisted value if there is one; otherwise builds it from the
     * disk cache directory and the system tag and persists it, so later launches reuse the first
     * path. With cache dir /c and tag t the result is /c/t/, always ending in a separator.
     */
    public static void initBaseDirPath(Context context) {
        baseDirPath = PrefsCache.getInstance().getString("baseDirPath");
        if (!TextUtils.isEmpty(baseDirPath)) {
            return;
        }
        if (TextUtils.isEmpty(baseDirPath)) {
            baseDirPath = MediaFileUtils.getDiskCacheDir(context) + File.separator + MediaFileUtils.getSystemTag() + File.separator;
        }
        if (!TextUtils.isEmpty(baseDirPath)) {
            PrefsCache.getInstance().putString("baseDirPath", baseDirPath);
        }
    }

    /**
     * Returns the in-memory path if set, else runs initBaseDirPath first; the context is only used
     * when the path has to be built.
     */
    public static String getBaseDirPath(Context context) {
        if (!TextUtils.isEmpty(baseDirPath)) {
            return baseDirPath;
        }
        initBaseDirPath(context);
        return baseDirPath;
    }
    private static String baseDirPath = "";
    /**
     * Measures the default display and stores width and height both in the static fields and in
     * UserConfig, so later getScreenWidth and getScreenHeight calls skip measuring. Any failure,
     * such as a null context, is swallowed and leaves both values unchanged.
     */
    private static void initScreenSize(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            UserConfig config = UserConfig.instance;
            config.setScreenHeight(screenHeight);
            config.setScreenWidth(screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Relative paths get the source domain prepended; a string containing "http" anywhere is
     * treated as absolute and returned as is. Empty input and the literals null, NULL and Null
     * become null. Example: "a/b.png" with domain D gives D + "a/b.png".
     */
    public static String resolveImageUrl(String url) {
        if (!isNullString(url)) {
            if (!url.contains("http")) {
                url = getSourceDomain() + url;
            }
        } else {
            url = null;
        }
        return url;
    }
    /**
     * Cached from the PrefsCache key SOURCE_DO_MAIN_KEY by getSourceDomain; while the stored value
     * is empty it is read again on every call.
     */
    private static String sourceDomain = "";

    /**
     * Copies map entries into intent extras by their runtime type. Only Integer, String, Boolean,
     * Long and Float values are copied; other types, null values and empty keys are dropped
     * without notice. With finish set the current activity is finished after the start. Any
     * exception is swallowed, and after a failed start finish is not reached.
     */
    public static void startActivityWithExtras(Activity activity, Class clazz, Map<String, Object> extras, boolean finish) {
        try {
            if (isActivityInvalid(activity)) return;
            Intent intent = new Intent(activity, clazz);
            if (extras != null) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    if (TextUtils.isEmpty(key)) continue;
                    Object value = extras.get(key);
                    if (value != null) {
                        if (value instanceof Integer) {
                            intent.putExtra(key, ((Integer) value).intValue());
                        } else if (value instanceof String) {
                            intent.putExtra(key, (String) value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Long) {
                            intent.putExtra(key, ((Long) value).longValue());
                        } else if (value instanceof Float) {
                            intent.putExtra(key, ((Float) value).floatValue());
                        }
                    }
                }
            }
            AppLog.info("启动优质页面");
            activity.startActivity(intent);
            if (finish) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the 8-4-4-4-12 length layout of the dash-separated groups, not that the
     * characters are hex: "123e4567-e89b-12d3-a456-426614174000" passes, and so does any text with
     * the same group lengths.
     */
    public static boolean isUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        if (!uuid.contains("-")) {
            return false;
        }
        // String.split drops trailing empty groups, so text ending in a dash yields fewer than
        // five parts and fails the count check.
        String[] split = uuid.split("-");
        if (split.length != 5) {
            return false;
        }
        String s1 = split[0];
        if (s1.length() != 8) {
            return false;
        }
        String s2 = split[1];
        String s3 = split[2];
        String s4 = split[3];
        String s5 = split[4];
        if (s2.length() != 4 || s3.length() != 4 || s4.length() != 4) {
            return false;
        }
        return s5.length() == 12;
    }


    /**
     * Reads AppPrefs.isOpenAppPush once and caches it as 1 or 0 in pkgFlagCache; later preference
     * changes are not seen until resetVideoFlag sets the cache back to -1.
     */
    public static boolean isPkgFlagEnabled() {
        if (pkgFlagCache == -1) {
            if (AppPrefs.INSTANCE.isOpenAppPush()) {
                pkgFlagCache = 1;
            } else {
                pkgFlagCache = 0;
            }
        }
        return pkgFlagCache == 1;
    }
    private static int pkgFlagCache = -1;

    /**
     * Same extra-copying rules as startActivityWithExtras, but for any Context, with no liveness
     * check and no finishing; any exception from the start is swallowed.
     */
    public static void startActivityWithMap(Context context, Class clazz, Map<String, Object> extras) {
        try {
            Intent intent = new Intent(context, clazz);
            if (extras != null) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    if (TextUtils.isEmpty(key)) continue;
                    Object value = extras.get(key);
                    if (value != null) {
                        if (value instanceof Integer) {
                            intent.putExtra(key, ((Integer) value).intValue());
                        } else if (value instanceof String) {
                            intent.putExtra(key, (String) value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Long) {
                            intent.putExtra(key, ((Long) value).longValue());
                        } else if (value instanceof Float) {
                            intent.putExtra(key, ((Float) value).floatValue());
                        }
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image gallery without a crop engine; createSelectorWithFlag and createPictureSelectorById
     * differ only in the crop flag or mime type they pass on to createSelector.
     */
    public static PictureSelectionModel createPictureSelector(Context context) {
        return createSelector(context, com.luck.picture.lib.config.SelectMimeType.ofImage(), false);
    }

    public static PictureSelectionModel createSelectorWithFlag(Context context, boolean useImagePicker) {
        return createSelector(context, com.luck.picture.lib.config.SelectMimeType.ofImage(), useImagePicker);
    }

    public static PictureSelectionModel createPictureSelectorById(Context context, int pictureMode) {
        return createSelector(context, pictureMode, false);
    }

    /**
     * Skips empty URLs and null views; otherwise defers to ActivityStack.backWhenReady, whose
     * supplied activity is used to initialize the shared SVGA parser before the URL is decoded.
     */
    public static void playSvgaWhenActivity(SVGAImageView svgaImage, String dynamicUrl) {
        if (!TextUtils.isEmpty(dynamicUrl) && svgaImage != null) {
            ActivityStack.backWhenReady(activity -> playSvgaOnActivity(svgaImage, dynamicUrl, activity));
        }
    }

    private static void playSvgaOnActivity(SVGAImageView view, String url, Activity activity) {
        loadSvgaFromUrl(activity, view, url);
    }

    /**
     * Reads the whole file into one buffer sized by available() and filled by a single read, then
     * encodes it with the NO_CLOSE flag. Null is returned for an empty path or when opening or
     * reading fails; once opened, the stream is closed in finally on every path.
     */
    public static String fileToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        FileInputStream fileInputStream = null;
        String base64Content = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            int fileSize = fileInputStream.available();
            byte[] buffer = new byte[fileSize];
            fileInputStream.read(buffer);
            base64Content = Base64.encodeToString(buffer, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return base64Content;
    }

    /**
     * Decoding is asynchronous: the completion handler sets the decoded video, keeps the view's
     * current loop count, starts playback and installs a callback whose methods do nothing. A
     * malformed URL is caught and logged, and decode errors reach the empty onError, so the view
     * is left as it was.
     */
    private static void loadSvgaFromUrl(Activity activity, SVGAImageView imageView, String url) {
        try {
            final SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(imageView.getLoops());
                    imageView.startAnimation();
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int i, double v) {
                        }
                    });
                }

                @Override
                public void onError() {
                }
            };
            URL svgaUrl = new URL(url);
            SVGAParser.Companion.shareParser().init(activity);
            SVGAParser.Companion.shareParser().decodeFromURL(svgaUrl, callback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the shared parser with the application context, then decodes the named asset;
     * unlike the URL path it sets no loop count or callback, and failures are only logged.
     */
    public static void playSvgaFromAssets(SVGAImageView svgaImage, String assetName) {
        if (svgaImage == null) {
            return;
        }
        SVGAParser.Companion.shareParser().init(ApplicationHolder.companion.getContextProperty());
        SVGAParser.Companion.shareParser().decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaImage.setVideoItem(videoItem);
                svgaImage.startAnimation();
            }

            @Override
            public void onError() {
                Log.e("SVGA", "加载 SVGA 失败");
            }
        });
    }

    /**
     * Sends the event to the analytics agent with a fixed num attribute of "1"; reportEvent does
     * the same but skips when its context is null.
     */
    public static void reportEventSimple(String eventId) {
        AppLog.debug("统计事件：" + eventId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(ApplicationHolder.companion.getApplicationProperty(), eventId, map);
    }

    /**
     * With a context the flag is re-read from PrefsCache and cached; with null the last cached
     * value, false at start, is returned.
     */
    public static boolean isFishLogEnabled(Context context) {
        if (context != null) {
            fishLogEnabled = PrefsCache.getInstance().getBoolean("fishLog", false);
        }
        return fishLogEnabled;
    }

    /**
     * The in-memory flag always changes, but the stored preference only when a context is given,
     * so with null the change lasts only until the next isFishLogEnabled call that has a context.
     */
    public static void setFishLogEnabled(Context context, boolean enabled) {
        fishLogEnabled = enabled;
        if (context != null) {
            PrefsCache.getInstance().putBoolean("fishLog", enabled);
        }
    }

    /**
     * Source domain cached by the dress path builders; resetCache clears it so the next build
     * reads AppPrefs again.
     */
    private static String imageDirPath = "";

    /**
     * Any name containing default gives an empty path. A name containing svga anywhere gets the
     * .svga extension, all others .webp: with directory D, dress path P and name ring_svga the
     * result is D + P + "_ring_svga.svga".
     */
    public static String buildAvatarFramePath(String name) {
        if (TextUtils.isEmpty(name)) return "";
        AppLog.debug("头框名称= " + name);
        if (name.contains("default")) return "";
        if (TextUtils.isEmpty(imageDirPath)) {
            imageDirPath = AppPrefs.INSTANCE.getSourceDoMain();
        }
        if (name.contains("svga")) {
            return imageDirPath + AppState.dressPathUi8 + "_" + name + ".svga";
        }
        return imageDirPath + AppState.dressPathUi8 + "_" + name + ".webp";
    }

    /**
     * Same path as buildWebpPath apart from the debug log; the extension is always .webp.
     */
    public static String buildEntranceEffectPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        AppLog.debug("入场特效= " + name);
        if (TextUtils.isEmpty(imageDirPath)) {
            imageDirPath = AppPrefs.INSTANCE.getSourceDoMain();
        }
        return imageDirPath + AppState.dressPathUi8 + "_" + name + ".webp";
    }

    /**
     * Appends 20 decimal digits, each from a fresh Random; leading zeros are kept, so the result
     * is always 20 characters long and may start with 0.
     */
    public static String generateRandomDigits() {
        String digits = "";
        for (int i = 0; i < 20; i++) {
            digits += new Random().nextInt(10);
        }
        return digits;
    }

    /**
     * Prepends the path from UserConfig.getOssPath to relative paths; that prefix is cached in
     * baseUrl after the first read, and resetCache does not clear it. Empty input and anything
     * containing http pass through unchanged and are only logged.
     */
    public static String buildFullUrl(String path) {
        if (!TextUtils.isEmpty(path) && !path.contains("http")) {
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = UserConfig.instance.getOssPath();
            }
            path = baseUrl + path;
        }
        AppLog.debug("加载的链接地址:" + path);
        return path;
    }
    private static String baseUrl = "";

    /**
     * Wraps each URL as a LocalMedia path and opens the library preview on the top activity at
     * startIndex. Null input or a failure to create the selector returns quietly, and exceptions
     * from the preview itself are swallowed.
     */
    public static void previewImages(List<String> imageUrls, int startIndex) {
        if (imageUrls == null) {
            return;
        }
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (String url : imageUrls) {
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            medias.add(media);
        }
        com.luck.picture.lib.basic.PictureSelector selector = null;
        try {
            selector = com.luck.picture.lib.basic.PictureSelector.create(ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selector == null) {
            return;
        }
        try {
            selector.openPreview()
                    .setImageEngine(GlideImageLoader.getInstance())
                    .startPreview(startIndex, false, medias);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the plain preview when UserHelper reports the resource type and the owner is someone
     * else; the user's own media, and other types, get CustomPreviewFragment with like data
     * attached.
     */
    public static void previewMediaByType(List<String> imageUrls, int startIndex, int resourceType, long userId, List<VideoImageLikeInfo> likeInfoList) {
        boolean useDefaultPreview = UserHelper.hasUserType(resourceType) && !UserHelper.isCurrentUser(userId);
        if (useDefaultPreview) {
            previewImages(imageUrls, startIndex);
        } else {
            previewMediaWithFragment(imageUrls, startIndex, likeInfoList, CustomPreviewFragment.newInstance(userId));
        }
    }

    /**
     * Returns a value from min to max inclusive when max is positive, as nextInt(max - min + 1) +
     * min: min 1 and max 6 give 1 to 6. When max is 0 or negative the result is 0 whatever min is.
     */
    public static int randomInRange(int min, int max) {
        int range = max;
        if (range > 0) {
            return new Random().nextInt(range - min + 1) + min;
        }
        return 0;
    }

    /**
     * Pairs each URL by position with the like entry serialized to JSON as the media's custom
     * data, for the injected preview fragment to read. URLs past the end of likeInfoList get a
     * placeholder entry instead: with three URLs and two like entries, the third media carries the
     * placeholder. The injection listener hands back the same fragment each time the library asks.
     */
    public static void previewMediaWithFragment(List<String> mediaUrls, int startIndex, List<VideoImageLikeInfo> likeInfoList, PictureSelectorPreviewFragment previewFragment) {
        if (mediaUrls == null) {
            return;
        }
        ArrayList<LocalMedia> medias = new ArrayList<>();
        int index = 0;
        while (index < mediaUrls.size()) {
            String url = mediaUrls.get(index);
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            // The index check keeps a shorter likeInfoList from being read past its end.
            if (index < likeInfoList.size()) {
                media.setCustomData(JsonUtils.INSTANCE.toJson2(likeInfoList.get(index)));
            } else {
                // Placeholder built from the literal status text, false, 0 and 0, used when no
                // like data exists for this position.
                VideoImageLikeInfo entity = new VideoImageLikeInfo("审核中", false, 0L, 0);
                media.setCustomData(JsonUtils.INSTANCE.toJson2(entity));
            }
            medias.add(media);
            index++;
        }
        com.luck.picture.lib.basic.PictureSelector selector = null;
        try {
            selector = com.luck.picture.lib.basic.PictureSelector.create(ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selector == null) {
            return;
        }
        try {
            selector.openPreview()
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setInjectActivityPreviewFragment(new com.luck.picture.lib.interfaces.OnInjectActivityPreviewListener() {
                        @Override
                        public PictureSelectorPreviewFragment onInjectPreviewFragment() {
                            return previewFragment;
                        }
                    })
                    .startPreview(startIndex, false, medias);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建 PictureSelectionModel 的通用方法
     */
    public static PictureSelectionModel createSelector(Context context, int pictureMode, boolean useImagePicker) {
        // Every selector shares Glide image loading, the permission hook and the PictureEngine
        // compressor; only the crop engine is optional.
        PictureSelectionModel selectionModel = com.luck.picture.lib.basic.PictureSelector.create(context)
                .openGallery(pictureMode)
                .setImageEngine(GlideImageLoader.getInstance())
                .setPermissionsInterceptListener(permissionCallback)
                .setCompressEngine(new PictureEngine());

        // The flag adds ImagePickerHelper as the crop engine; without it no crop step is
        // configured.
        if (useImagePicker) {
            selectionModel.setCropEngine(new ImagePickerHelper());
        }

        return selectionModel;
    }
    private static int counterO = 0;

    /**
     * Cuts to maxLength characters and appends three dots: ("abcdef", 3) gives "abc...", so the
     * result can be three longer than maxLength. A negative maxLength makes substring throw, which
     * is caught and gives an empty string.
     */
    public static String truncateText(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            if (text.length() > maxLength) {
                String sub = text.substring(0, maxLength) + "...";
                return sub;
            } else {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolves the drawable through the application context; any failure, such as an unknown id,
     * gives null.
     */
    public static Drawable getDrawableById(int resId) {
        try {
            return ContextCompat.getDrawable(ApplicationHolder.companion.getContextProperty().getApplicationContext(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One image with a camera entry; the picked result comes back to the caller under request code
     * 188.
     */
    public static void openImagePicker(Context context) {
        createPictureSelectorById(context, com.luck.picture.lib.config.SelectMimeType.ofImage())
                .isDisplayCamera(true)
                .setMaxSelectNum(1)
                .forResult(188);
    }

    /**
     * One video of 5 to 60 seconds, further filtered by VideoFilterConfig, with the result under
     * request code 909.
     */
    public static void openVideoPicker(Context context) {
        createPictureSelectorById(context, com.luck.picture.lib.config.SelectMimeType.ofVideo())
                .setMaxSelectNum(1)
                .setFilterVideoMaxSecond(60)
                .setFilterVideoMinSecond(5)
                .setQueryFilterListener(new VideoFilterConfig())
                .forResult(909);
    }

    /**
     * Computed once and cached: gender 0 picks the first pronoun literal, and any other value,
     * including -1, picks the second. The cache lasts until resetCache clears both genderPronoun
     * and gender.
     */
    public static String getGenderPronoun() {
        if (TextUtils.isEmpty(genderPronoun)) {
            if (gender == -1) {
                getSex();
            }
            if (gender == 0) {
                genderPronoun = "他";
            } else {
                genderPronoun = "她";
            }
            return genderPronoun;
        }
        return genderPronoun;
    }

    /**
     * Always reads UserPrefs again and refreshes the gender cache that getGenderPronoun uses.
     */
    public static int getSex() {
        gender = UserPrefs.shared.getSex();
        return gender;
    }
    private static String genderPronoun = "";

    /**
     * Gives the same results as parseIntSafe: 0 for empty or unparsable input.
     */
    public static int toIntSafe(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Divides by display density and rounds half up: 300 px at density 3 gives 100, and 301 px
     * also gives 100.
     */
    public static int pxToDp(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);
    }
    private static boolean flagM = false;
    /**
     * Cached by measureTitleBarHeight and mirrored in UserConfig; 0 means not measured.
     */
    private static int titleBarHeight = 0;
    private static boolean flagN = false;

    /**
     * Takes the cached height first, then UserConfig's, and only if both are 0 measures it as the
     * distance between the top of the view found under the given id and the status bar height. A
     * result of 0 is not stored, so the next call measures again.
     */
    public static void measureTitleBarHeight(Activity activity) {
        try {
            if (titleBarHeight == 0) {
                int cachedHeight = UserConfig.instance.getTitleBarHeight();
                titleBarHeight = cachedHeight;
                if (cachedHeight == 0) {
                    titleBarHeight = activity.getWindow().findViewById(16908290).getTop();
                    int statusBarHeight = getStatusBarHeight(activity);
                    // Math.abs keeps the height non-negative: a top of 0 with a status bar of 84
                    // gives 84, and a top of 210 gives 126.
                    titleBarHeight = Math.abs(titleBarHeight - statusBarHeight);
                    if (titleBarHeight != 0) {
                        UserConfig.instance.setTitleBarHeight(titleBarHeight);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppLog.debug("标题栏的高度:" + titleBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context returns 1080 without touching the cache. Otherwise the assignment inside the
     * condition loads UserConfig's width into the field, and only when that is also 0 is the
     * display measured.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 1080;
        }
        if (screenWidth == 0 &&
            (screenWidth = UserConfig.instance.getScreenWidth()) == 0) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    /**
     * Has no null-context shortcut: a null context reaches initScreenSize, whose catch swallows
     * the failure, and 0 is returned.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0 &&
            (screenHeight = UserConfig.instance.getScreenHeight()) == 0) {
            initScreenSize(context);
        }
        return screenHeight;
    }

    /**
     * The context is only a gate: the value is written when either the given or the current
     * context exists, and dropped otherwise.
     */
    public static void savePkgGender(Context context, int gender) {
        if (context == null) {
            context = ActivityStack.getCurrentContext();
        }
        if (context != null) {
            PrefsCache.getInstance().putInt("pkgGender", gender);
        }
    }

    /**
     * Returns 0 both when nothing is stored and when no context is available.
     */
    public static int getPkgGender(Context context) {
        if (context == null) {
            context = ActivityStack.getCurrentContext();
        }
        if (context != null) {
            return PrefsCache.getInstance().getInt("pkgGender", 0);
        }
        return 0;
    }

    /**
     * Writes without any context gate, unlike the saver above.
     */
    public static void saveCheckIosKey(int key) {
        PrefsCache.getInstance().putInt("checkIosKey", key);
    }

    /**
     * Formats with the caller's DateFormat, so its pattern and time zone decide the result.
     */
    public static String formatTime(long timeMillis, DateFormat format) {
        return format.format(new Date(timeMillis));
    }

    /**
     * Removes the scheduled re-enable without running it, so the view it would have re-enabled
     * stays unclickable.
     */
    public static void cancelPendingClick() {
        if (pendingClickRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(pendingClickRunnable);
            pendingClickRunnable = null;
        }
    }

    /**
     * Runs when the delayed task fires: restores clickability, then clears pendingClickRunnable so
     * a later setClickDelayed does not run it a second time.
     */
    private static void enableClick(View view) {
        if (view != null) {
            try {
                view.setClickable(true);
                cancelPendingClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One runnable is shared by every caller. A new call runs the pending re-enable at once before
     * it disables targetView and schedules its own re-enable after delayMillis.
     */
    public static void setClickDelayed(final View targetView, int delayMillis) {
        // Running the previous task at once re-enables the earlier view, which would otherwise
        // stay unclickable once its task is replaced below.
        if (pendingClickRunnable != null) {
            Runnable previous = pendingClickRunnable;
            cancelPendingClick();
            previous.run();
        }

        // A null target still flushes the earlier task above but schedules nothing new.
        if (targetView == null) {
            return;
        }
        pendingClickRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick(targetView);
            }
        };
        // The view ignores taps from here until the task runs: with delayMillis 500 it becomes
        // clickable 500 ms later, or sooner if another call flushes the task.
        targetView.setClickable(false);
        ActivityStack.mainHandler.postDelayed(pendingClickRunnable, delayMillis);
    }

    /**
     * Serializes the call notice into UserPrefs as JSON; time is the moment of saving rather than
     * a value from info. A JSON failure is logged and nothing is stored.
     */
    public static void saveImMsgInfo(ImMsgInfo info) {
        try {
            JSONObject object = new JSONObject();
            object.put("iconUrl", info.getIcoUrl());
            object.put("userName", info.getSenderName());
            object.put("userId", info.getUserId());
            object.put("callType", info.getCallType());
            object.put("gender", info.getGender());
            object.put("time", System.currentTimeMillis());
            object.put("msgTimeStamp", info.getMsgTimeStamp());
            String json = object.toString();
            UserPrefs.shared.setNotifyCallingInfo(json);
            AppLog.verbose(">>>>>>>>>" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttle: returns false while no more than intervalMs have passed since the last allowed call.
     * The timestamp moves only on an allowed call, so blocked calls do not extend the window. The
     * first call always passes because the field starts at 0. Each isActionAllowed* variant keeps
     * its own separate timestamp.
     */
    public static boolean isActionAllowedB(int intervalMs) {
        // The check is inclusive: with intervalMs 500, a call exactly 500 ms after the last pass
        // is refused and one at 501 ms passes.
        if (System.currentTimeMillis() - lastActB <= (long) intervalMs) {
            return false;
        }
        lastActB = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedA(int intervalMs) {
        if (System.currentTimeMillis() - lastActA <= (long) intervalMs) {
            return false;
        }
        lastActA = System.currentTimeMillis();
        return true;
    }
    /**
     * Holds the user id as text for getCachedTimeString; resetCache clears it.
     */
    private static String cachedTimeString = "";

    /**
     * A null context gives 0, the same as nothing stored.
     */
    public static long getMyMoney(Context context) {
        return context != null ? PrefsCache.getInstance().getLong("MyMoney", 0L) : 0L;
    }

    /**
     * A null context drops the write.
     */
    public static void saveMyMoney(Context context, Long money) {
        if (context != null) {
            PrefsCache.getInstance().putLong("MyMoney", money);
        }
    }

    public static long getTextPriValue(Context context) {
        return context != null ? PrefsCache.getInstance().getLong("TextPri", 0L) : 0L;
    }
    /**
     * Filled by getCachedServerTime with the stored user id; 0 means not loaded, and resetCache
     * sets it back to 0.
     */
    private static long cachedServerTime = 0L;

    /**
     * Passes one colour three times, so the gradient draws as a single colour; the three helpers
     * below work the same way.
     */
    public static void setWhiteGradient(TextView textView) {
        setGradientColors(textView, "#ffffff", "#ffffff", "#ffffff");
    }

    public static void setPurpleGradient(TextView textView) {
        setGradientColors(textView, "#B110FD", "#B110FD", "#B110FD");
    }

    public static void setDarkGradient(TextView textView) {
        setGradientColors(textView, "#1C1C1E", "#1C1C1E", "#1C1C1E");
    }

    public static void setRedGradient(TextView textView) {
        setGradientColors(textView, "#FF383D", "#FF383D", "#FF383D");
    }

    /**
     * Returns the text itself as the only element when it is empty, null or lacks the separator.
     * The separator is a regular expression here: splitString("a.b", ".") gives an empty array
     * because the dot matches every character, while split("a.b", ".") quotes it and gives a and
     * b.
     */
    public static String[] splitString(String text, String separator) {
        return !TextUtils.isEmpty(text) && text.contains(separator) ? text.split(separator) : new String[]{text};
    }

    /**
     * A radius of 0 is replaced by 43 px, and empty colours fall back to one default for both the
     * fill and the 1 px stroke. An unparsable colour makes Color.parseColor throw to the caller.
     */
    public static void setRoundedBackground(View view, String fillColor, String strokeColor, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        int radius = cornerRadius;
        if (cornerRadius == 0) {
            radius = 43;
        }
        drawable.setCornerRadius((float) radius);
        String fill = TextUtils.isEmpty(fillColor) ? "#FF4141" : fillColor;
        String stroke = TextUtils.isEmpty(strokeColor) ? "#FF4141" : strokeColor;
        drawable.setColor(Color.parseColor(fill));
        drawable.setStroke(1, Color.parseColor(stroke));
        view.setBackground(drawable);
    }

    /**
     * Class name relative to the package, or an empty string for null.
     */
    public static String getActivityName(Activity activity) {
        if (activity != null) {
            return activity.getLocalClassName();
        }
        return "";
    }

    public static String formatCurrentTime(DateFormat pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Posts a ResponseHolder of type 50 on the default EventBus to subscribers registered for that
     * class.
     */
    public static void postChatEvent() {
        ResponseHolder result = new ResponseHolder();
        result.setType(50);
        EventBus.getDefault().post(result);
    }

    /**
     * Clears the per-user caches so the next reads go back to preferences: gender, pronoun, stored
     * user id and its text, dress directory and the message-notify flag. Screen sizes, status and
     * title bar heights, baseDirPath, sourceDomain, baseUrl, pkgFlagCache and the throttle times
     * keep their values.
     */
    public static void resetCache() {
        gender = -1;
        cachedServerTime = 0L;
        cachedTimeString = "";
        iosKeyState = -1;
        imageDirPath = "";
        genderPronoun = "";
        cachedString = "";
        flagN = false;
        flagM = false;
        counterO = 0;
    }
    /**
     * Tri-state cache for isIosKeyEnabled: -1 unread, 1 on, 0 off.
     */
    private static int iosKeyState = -1;

    /**
     * Expects an outer object with type and a data member that may be a JSON string or an object,
     * since optString gives the text of either, and parses that text again. groupId and giftType
     * both come from the giftType key. senderName is read with getString, so data without it
     * throws and the result is null; other missing keys default to 0 or empty. Empty input or
     * empty data also give null.
     */
    public static GiftInfoBean parseGiftInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;
        try {
            JSONObject responseObj = new JSONObject(jsonString);
            GiftInfoBean entity = new GiftInfoBean();
            entity.setType(responseObj.optInt("type"));
            String dataStr = responseObj.optString("data");
            if (TextUtils.isEmpty(dataStr)) return null;
            JSONObject dataJson = new JSONObject(dataStr);
            entity.setAimsName(dataJson.optString("aimsName"));
            entity.setGiftId(dataJson.optInt("giftId"));
            entity.setGiftName(dataJson.optString("giftName"));
            entity.setGiftNum(dataJson.optInt("giftNum"));
            entity.setGiftPrice(dataJson.optInt("giftPrice"));
            entity.setGiftUrl(dataJson.optString("giftUrl"));
            entity.setGroupId(dataJson.optInt("giftType"));
            entity.setKey(dataJson.optString("key"));
            entity.setSenderId(dataJson.optString("senderId"));
            entity.setSenderLog(dataJson.optString("senderLog"));
            entity.setSenderName(dataJson.getString("senderName"));
            entity.setSendtype(dataJson.optInt("sendtype"));
            entity.setUserAvatarLv(dataJson.optInt("userAvatarLv"));
            entity.setUserId(dataJson.optString("userId"));
            entity.setUserInLiveType(dataJson.optInt("userInLiveType"));
            entity.setUserLv(dataJson.optInt("userLv"));
            entity.setGiftType(dataJson.optInt("giftType"));
            return entity;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Id 0, a missing context or resources, and an unknown id all give an empty string rather than
     * null or an exception.
     */
    public static String getStringById(int resId) {
        if (resId == 0) return "";
        Context context = ApplicationHolder.companion.getContextProperty();
        if (context == null) return "";
        Resources resources = context.getResources();
        if (resources == null) return "";
        String result = "";
        try {
            result = resources.getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the cached Application, or looks it up through ActivityThread by reflection and
     * caches that result.
     */
    public static Application getApplication() {
        if (application != null) return application;
        Application app = findApplicationReflect();
        setApplication(app);
        return app;
    }

    /**
     * Once an Application is held, any later call replaces it with app as given, even null; the
     * reflection lookup is used only when nothing is held and app is null.
     */
    public static void setApplication(Application app) {
        if (application != null) {
            application = app;
            return;
        }
        if (app == null) {
            application = findApplicationReflect();
        } else {
            application = app;
        }
    }

    /**
     * Calls ActivityThread.currentActivityThread() and then getApplication() by reflection.
     * Reflection failures are logged and give null, while a null application throws
     * NullPointerException, which none of the catches handle, so it reaches the caller.
     */
    private static Application findApplicationReflect() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            final Object activityThreadObject = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(activityThreadObject);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes white as false, so the dark colour is used whenever neither red nor purple is set.
     */
    public static void setTextWithStyleDefault(String text, TextView textView, boolean purple, boolean red) {
        setTextWithStyle(text, textView, purple, red, false);
    }

    /**
     * A null activity returns without calling back, and a null view calls back at once. Otherwise
     * the removal runs on the main thread through runOnMainThread.
     */
    public static void removeViewSafely(Activity activity, ViewGroup viewToRemove, Callback callback) {
        if (activity == null) return;
        if (viewToRemove == null) {
            if (callback != null) callback.callback();
            return;
        }
        runOnMainThread(new Callback() {
            @Override
            public void callback() {
                removeViewFromActivity(activity, viewToRemove, callback);
            }
        });
    }

    /**
     * Clears the view's children and detaches it from the view found under the given id. The
     * callback runs after removal, when that parent is missing, and after an exception, but not
     * when the activity is already finishing or destroyed.
     */
    private static void removeViewFromActivity(Activity activity, ViewGroup viewToRemove, Callback callback) {
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                ViewGroup parentView = activity.getWindow().getDecorView().findViewById(16908290);
                if (parentView == null) {
                    if (callback != null) callback.callback();
                    return;
                } else {
                    viewToRemove.removeAllViews();
                    parentView.removeView(viewToRemove);
                    if (callback != null) callback.callback();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.verbose("remove error:" + e.getMessage());
            if (callback != null) callback.callback();
        }
    }

    /**
     * Colours only the first occurrence of highlightText: in "ab ab" with "ab" only characters 0
     * to 2 change. Empty text, highlight or colour leave the view untouched.
     */
    public static void highlightText(TextView textView, String fullText, String highlightText, String color) {
        if (textView == null) return;
        if (TextUtils.isEmpty(fullText) || TextUtils.isEmpty(highlightText) || TextUtils.isEmpty(color))
            return;
        SpannableString span = new SpannableString(fullText);
        int startIndex = fullText.indexOf(highlightText);
        int endIndex = startIndex + highlightText.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex, 18);
        textView.setText(span);
    }

    /**
     * Caches UserPrefs.getUserId in cachedServerTime; since 0 means not loaded, a stored id of 0
     * is read again on every call.
     */
    public static long getCachedServerTime() {
        long timeValue = cachedServerTime;
        if (timeValue != 0) return timeValue;
        timeValue = UserPrefs.shared.getUserId();
        cachedServerTime = timeValue;
        return timeValue;
    }

    /**
     * Sets a vertical FMyLinearLayoutManager and ends with no item animator, so item changes are
     * not animated; a null, finishing or destroyed activity leaves the view unchanged.
     */
    public static void initRecyclerView(Activity activity, RecyclerView recyclerView) {
        if (isActivityInvalid(activity)) return;
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new FMyLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    /**
     * Writes without using the context.
     */
    public static void saveBaseInfoState(Context context, int value) {
        PrefsCache.getInstance().putInt("baseInfoState", value);
    }

    private static long lastActZ;

    /**
     * Empty text clears the view and applies no colour. Otherwise the text shows on one line
     * ending in an ellipsis, and one colour is chosen by precedence: red over purple over white,
     * with dark when none is set, so red and purple both true gives red.
     */
    public static void setTextWithStyle(String text, TextView textView, boolean purple, boolean red, boolean white) {
        if (textView == null) return;
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        if (red) {
            setRedGradient(textView);
            return;
        }
        if (purple) {
            setPurpleGradient(textView);
            return;
        }
        if (white) {
            setWhiteGradient(textView);
        } else {
            setDarkGradient(textView);
        }
    }

    /**
     * Lets content draw under a transparent status bar. The setStatusBarDark call at the end
     * replaces the whole flag set, so the flags that remain are light status bar plus layout
     * fullscreen, without LAYOUT_STABLE.
     */
    public static void setFullScreenTransparent(Activity activity) {
        try {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatusBarDark(activity, true);
    }

    // dark == true switches the status bar to dark icons
    private static void setStatusBarDark(Activity activity, boolean dark) {
        try {
            View decorView = activity.getWindow().getDecorView();
            if (dark) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isActionAllowedZ(int intervalMs) {
        if (System.currentTimeMillis() - lastActZ <= (long) intervalMs) {
            return false;
        }
        lastActZ = System.currentTimeMillis();
        return true;
    }

    /**
     * The in-memory fishChannel always changes; the preference only when a context is given.
     */
    public static void saveFishChannel(Context context, String channel) {
        fishChannel = channel;
        if (context != null) {
            PrefsCache.getInstance().putString("fishChannel", channel);
        }
    }

    public static void reportEvent(Context context, String eventId) {
        if (context == null) return;
        AppLog.debug("统计事件：" + eventId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(ApplicationHolder.companion.getApplicationProperty(), eventId, map);
    }

    /**
     * Subtracts the usable display height from the real height, which is read by reflection. Any
     * difference above 100 is replaced by 170, so 126 becomes 170 while 80 stays 80; a reflection
     * failure leaves 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        int navigationBarHeight = 0;
        Settings.Global.getInt(contentResolver, "airplane_mode_on", 0);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(defaultDisplay, displayMetrics);
            navigationBarHeight = displayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (navigationBarHeight > 100) {
            navigationBarHeight = 170;
        }
        AppLog.info("当前虚拟按键的高度 xx:" + navigationBarHeight + "_" + pxToDp(activity, 200.0F));
        return navigationBarHeight;
    }

    /**
     * Any failure, including an unknown package, gives null rather than an exception.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empties the previous list in place before replacing it, so any other holder of that list
     * sees it cleared. Passing the same list again therefore clears it and keeps the now empty
     * list.
     */
    public static void setPendingMediaList(List mediaList) {
        List previous = pendingMediaList;
        if (previous != null) {
            previous.clear();
            pendingMediaList = null;
        }
        pendingMediaList = mediaList;
    }

    /**
     * Looks the height up in three steps: the static cache, the value saved in UserConfig, then
     * the platform status_bar_height dimension, which is saved back to UserConfig. Without an
     * application context it returns 96 and caches nothing. A lookup failure is logged and leaves
     * the cache as it was.
     */
    public static int getStatusBarHeight() {
        Context context = ApplicationHolder.companion.getContextProperty();
        if (context == null) return 96;
        int height = statusBarHeight;
        if (height != 0) return height;
        try {
            UserConfig config = UserConfig.instance;
            height = config.getStateBarHeight();
            // Copies UserConfig's value into the cache even when it is 0; 0 then falls through to
            // the resource lookup.
            statusBarHeight = height;
            if (height != 0) return height;
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            config.setStateBarHeight(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    /**
     * Set only through setPendingMediaList.
     */
    private static List pendingMediaList = null;

    /**
     * The current activity is finished only after a start that did not throw.
     */
    public static void startActivityAndFinish(Activity activity, Intent intent, boolean finishCurrent) {
        try {
            activity.startActivity(intent);
            if (finishCurrent) activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like buildAvatarFramePath but without the default check, so a name containing default still
     * gets a path.
     */
    public static String buildSvgaOrWebpPath(String name) {
        if (TextUtils.isEmpty(name)) return "";
        AppLog.debug("头框名称= " + name);
        if (TextUtils.isEmpty(imageDirPath)) {
            imageDirPath = AppPrefs.INSTANCE.getSourceDoMain();
        }
        if (name.contains("svga")) {
            return imageDirPath + AppState.dressPathUi8 + "_" + name + ".svga";
        }
        return imageDirPath + AppState.dressPathUi8 + "_" + name + ".webp";
    }

    /**
     * The extension is always .webp, whatever the name contains.
     */
    public static String buildWebpFilePath(String name) {
        if (TextUtils.isEmpty(name)) return "";
        if (TextUtils.isEmpty(imageDirPath)) {
            imageDirPath = AppPrefs.INSTANCE.getSourceDoMain();
        }
        return imageDirPath + AppState.dressPathUi8 + "_" + name + ".webp";
    }
    /**
     * Written when either the given or the current context exists; the given context is not
     * otherwise used.
     */
    public static void saveFishProtect(Context context, String value) {
        if (context == null && ActivityStack.getCurrentContext() == null) {
            return;
        } else {
            PrefsCache.getInstance().putString("fishProtect", value);
        }
    }

    /**
     * Runs the callback inline on the main looper, so main-thread callers get it before this
     * returns; from other threads it is posted and runs later.
     */
    public static void runOnMainThread(final Callback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.callback();
        } else {
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback();
                }
            });
        }
    }

    public static String buildWebpPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (TextUtils.isEmpty(imageDirPath)) {
            imageDirPath = AppPrefs.INSTANCE.getSourceDoMain();
        }
        return imageDirPath + AppState.dressPathUi8 + "_" + name + ".webp";
    }

    /**
     * Empty input and unparsable colours both give 0, which as a colour int is fully transparent.
     */
    public static int parseColorSafe(String colorStr) {
        try {
            if (!TextUtils.isEmpty(colorStr)) {
                return Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 2: wider than 1.2:1, 3: taller than 1:1.2 or unknown size, 1: otherwise
    public static int getAspectType(int width, int height) {
        int type = 3;
        if (width == 0 || height == 0) {
            return type;
        }
        // Examples: 1300x1000 is 1.3 wide and gives 2; 1100x1000 gives 1; 1000x1300 first takes 1
        // in the else branch, then the check below turns it into 3; a square image gives 1.
        if (width > height && ((float) width / (float) height) > 1.2) {
            type = 2;
        } else {
            type = 1;
        }
        if (height > width && ((float) height / (float) width) > 1.2) {
            type = 3;
        }
        return type;
    }

    /**
     * Treats the exact spellings null, NULL and Null as empty; other spellings such as nULL count
     * as real text.
     */
    public static boolean isNullString(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if ("null".equals(str) || "NULL".equals(str) || "Null".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Gives an empty string when no current context exists, even if a value is stored.
     */
    public static String getHuaweiBaseUrl() {
        if (ActivityStack.getCurrentContext() != null) {
            return PrefsCache.getInstance().getString("huaweiBaseUrlKey");
        } else
            return "";
    }

    /**
     * Multiplies by the current context's density and rounds half up: 10 dp at density 2.75 gives
     * 28. Without a context, or on failure, the dp value is returned truncated, as if density were
     * 1.
     */
    public static int dpToPxApp(float value) {
        Context context = ActivityStack.getCurrentContext();
        float scale;
        if (context != null) {
            try {
                scale = context.getResources().getDisplayMetrics().density;
                return (int) ((value * scale) + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) value;
    }

    /**
     * Resets the text to its plain string, which drops any spans, then sets a horizontal
     * three-stop shader whose length is text size times character count: 40 px text with 5
     * characters spans 200 px, and anything past that end keeps the last colour through CLAMP.
     */
    public static void setGradientColors(TextView textView, String color1, String color2, String color3) {
        int[] colors = new int[]{Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3)};
        float[] positions = new float[]{0.0f, 0.5f, 1.0f};
        textView.setText(getTextViewString(textView));
        float width = textView.getPaint().getTextSize() * (float) textView.getText().length();
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, width, 0.0f, colors, positions, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }

    /**
     * Empty string when the package info cannot be read.
     */
    public static String getAppVersionName() {
        PackageInfo packageInfo = getPackageInfo(getApplication());
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Caches the base URL in AppState.lastTag; an empty stored value is read again on each call.
     */
    public static String getCachedBaseUrl() {
        if (TextUtils.isEmpty(AppState.lastTag)) {
            AppState.lastTag = AppPrefs.INSTANCE.getBaseUrl();
        }
        return AppState.lastTag;
    }

    /**
     * Null for a null view or text, unlike getTextViewString, which gives an empty string.
     */
    public static String getEditTextString(EditText editText) {
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    public static String getTextViewString(TextView textView) {
        if (textView != null) {
            CharSequence text = textView.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return "";
    }

    public static void saveFishChargeProtect(Context context, String value) {
        if (context == null && ActivityStack.getCurrentContext() == null) {
            return;
        }
        PrefsCache.getInstance().putString("fishChargeProtect", value);
    }

    /**
     * Resolves a short class name to a full one: three listed names go to the web package, names
     * already carrying the activity package prefix are kept, and all others get that prefix. If
     * the start throws, startPageByName retries with the original short name under the page
     * package. A null intent is replaced by a new empty one.
     */
    public static void startActivityByName(Activity activity, Intent intent, String className) {
        if (isActivityInvalid(activity)) return;
        if (TextUtils.isEmpty(className)) return;
        String fullClassName;
        if (className.equals("MyInComeActivity")
                || className.equals("MyWebViewNoScreenshots")
                || className.equals("MyRealPersonVerifyWebView")) {
            fullClassName = "zyxd.ycm.live.web." + className;
        } else if (className.contains("zyxd.ycm.live.ui.activity.")) {
            fullClassName = className;
        } else {
            fullClassName = "zyxd.ycm.live.ui.activity." + className;
        }
        if (intent == null) {
            intent = new Intent();
        }
        try {
            intent.setClassName(activity, fullClassName);
            activity.startActivity(intent);
        } catch (Exception e) {
            startPageByName(activity, intent, className);
            e.printStackTrace();
        }
    }

    /**
     * Same cache chain as the overload without arguments, but with the caller's context and no 96
     * fallback; a null context ends in the catch and returns the cached value, which may be 0.
     */
    public static int getStatusBarHeight(Context context) {
        int height = statusBarHeight;
        if (height != 0) return height;
        try {
            UserConfig config = UserConfig.instance;
            height = config.getStateBarHeight();
            statusBarHeight = height;
            if (height != 0) return height;
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            config.setStateBarHeight(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Shows the success toast only after setPrimaryClip returns; any failure is swallowed without
     * a toast.
     */
    public static void copyToClipboard(Activity activity, String copyContent) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", copyContent);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showShort("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the next isPkgFlagEnabled call read AppPrefs again.
     */
    public static void resetVideoFlag() {
        pkgFlagCache = -1;
    }

    /**
     * Shows the busy toast and returns true while ActivityTracker reports a call in progress.
     */
    public static boolean isCallingAndToast() {
        if (app.audio.ActivityTracker.isInCall()) {
            ToastUtils.showShort("正在通话中，请稍后重试");
            return true;
        }
        return false;
    }

    public static void resetIosKeyState() {
        iosKeyState = -1;
    }
    private static String fishChannel;

    /**
     * Case-sensitive substring test on Build.BRAND.
     */
    public static boolean isGoogleBuild(Activity activity) {
        if (android.os.Build.BRAND.contains("google")) {
            return true;
        }
        return false;
    }

    /**
     * resetLastActQAlt, resetLastActQ and clearLastActQ all set the same field, so any of them
     * lets the next isActionAllowedQ call pass.
     */
    public static void resetLastActQAlt() {
        lastActQ = 0L;
    }

    public static void resetLastActQ() {
        lastActQ = 0L;
    }

    /**
     * Lets the next isActionAllowedB call pass at once.
     */
    public static void resetLastActB() {
        lastActB = 0L;
    }

    public static boolean isActionAllowedU(int intervalMs) {
        if (System.currentTimeMillis() - lastActU <= (long) intervalMs) {
            return false;
        }
        lastActU = System.currentTimeMillis();
        return true;
    }

    /**
     * The clock is read once for the check and again for the stored time, so the stored value can
     * be a few ms later than the one compared.
     */
    public static boolean isActionAllowedT(int duration) {
        long now = System.currentTimeMillis();
        if (now - lastActT <= (long) duration) {
            return false;
        }
        lastActT = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedG(int delay) {
        long now = System.currentTimeMillis();
        if (now - lastActG <= (long) delay) {
            return false;
        }
        lastActG = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedX(int intervalMs) {
        if (System.currentTimeMillis() - lastActX <= (long) intervalMs) {
            return false;
        }
        lastActX = System.currentTimeMillis();
        return true;
    }

    /**
     * True for null, finishing or destroyed; isActivityAlive below does not check destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Prefixes the page package unless the name already contains it; a failed start is logged and
     * dropped.
     */
    public static void startPageByName(Activity activity, Intent intent, String pageName) {
        if (isActivityInvalid(activity)) return;
        if (TextUtils.isEmpty(pageName)) return;
        if (!pageName.contains("zyxd.ycm.live.page.")) {
            pageName = "zyxd.ycm.live.page." + pageName;
        }
        if (intent == null) {
            intent = new Intent();
        }
        try {
            intent.setClassName(activity, pageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isActionAllowedF(int delay) {
        long now = System.currentTimeMillis();
        if (now - lastActF <= (long) delay) {
            return false;
        }
        lastActF = System.currentTimeMillis();
        return true;
    }

    /**
     * Compares threads directly and gives the same answer as the looper check in runOnMainThread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static boolean isActionAllowedS(int intervalMs) {
        if (System.currentTimeMillis() - lastActS <= (long) intervalMs) {
            return false;
        }
        lastActS = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedQ(int intervalMs) {
        if (System.currentTimeMillis() - lastActQ <= (long) intervalMs) {
            return false;
        }
        lastActQ = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedY(int intervalMs) {
        if (System.currentTimeMillis() - lastActY <= (long) intervalMs) {
            return false;
        }
        lastActY = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedE(int intervalMs) {
        if (System.currentTimeMillis() - lastActE <= (long) intervalMs) {
            return false;
        }
        lastActE = System.currentTimeMillis();
        return true;
    }

    public static void saveHuaweiBaseUrl(Context context, String url) {
        if (context == null && ActivityStack.getCurrentContext() == null) return;
        PrefsCache.getInstance().putString("huaweiBaseUrlKey", url);
    }

    /**
     * A null activity returns at once; a failed start is logged, and then the activity is not
     * finished.
     */
    public static void startActivityMaybeFinish(Activity activity, Class clazz, boolean finish) {
        if (activity == null) return;
        try {
            Intent intent = new Intent(activity, clazz);
            activity.startActivity(intent);
            if (finish) activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("查看動態", "查看動態" + e.getLocalizedMessage());
        }
    }

    /**
     * Same rounding as dpToPxApp, but with the caller's context.
     */
    public static int dpToPxCtx(Context context, float dp) {
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) ((dp * density) + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) dp;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Returns optString's value, so a missing key gives an empty string, while empty input or
     * malformed JSON gives null.
     */
    public static String extractJsonString(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            String value = obj.optString(key);
            AppLog.info("收到礼物的数据:" + value);
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getBaseInfoState(Context context) {
        return PrefsCache.getInstance().getInt("baseInfoState", 0);
    }

    /**
     * Consumes the marker: after a true result fromPage is overwritten with an empty string, so a
     * second call on the same intent returns false.
     */
    public static boolean isFromNotify(Intent intent) {
        if (intent != null) {
            String fromValue = intent.getStringExtra("fromPage");
            if (!TextUtils.isEmpty(fromValue) && fromValue != null && fromValue.equals("notify")) {
                intent.putExtra("fromPage", "");
                return true;
            }
        }
        return false;
    }

    public static void clearLastActQ() {
        lastActQ = 0L;
    }

    public static String getSourceDomain() {
        if (!TextUtils.isEmpty(sourceDomain)) {
            return sourceDomain;
        }
        sourceDomain = PrefsCache.getInstance().getString("SOURCE_DO_MAIN_KEY");
        return sourceDomain;
    }

    public static void saveFishUserService(Context context, String userServiceValue) {
        if (context == null && ActivityStack.getCurrentContext() == null) return;
        PrefsCache.getInstance().putString("fishUserService", userServiceValue);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null && context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                try {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty input gives 0 and a parse failure -1: "12" gives 12, "" gives 0, "1a" gives -1. The
     * text "-1" also gives -1, so the two cannot be told apart by the result.
     */
    public static int parseIntOrError(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Integer.parseInt(value);
            }
            return 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Waits 1000 ms on the main handler before measuring, so the measuring and its callback run on
     * the main thread. The catch covers only the posting; failures while measuring are handled
     * inside measureAudioDuration.
     */
    public static void measureAudioDurationDelayed(String filePath, CallbackInt callback) {
        try {
            ActivityStack.mainHandler.postDelayed(() -> measureAudioDuration(filePath, callback), 1000);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("录音_停止录音：异常：" + e.getMessage());
            if (callback != null) {
                callback.onBack(0);
            }
        }
    }

    /**
     * Caches the user id as text; resetCache clears it so the next call reads UserPrefs again.
     */
    public static String getCachedTimeString() {
        if (!TextUtils.isEmpty(cachedTimeString)) {
            return cachedTimeString;
        }
        String timeString = String.valueOf(UserPrefs.shared.getUserId());
        cachedTimeString = timeString;
        return cachedTimeString;
    }

    public static boolean isActionAllowedW(int intervalMs) {
        if (System.currentTimeMillis() - lastActW <= (long) intervalMs) {
            return false;
        }
        lastActW = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedC(int intervalMs) {
        if (System.currentTimeMillis() - lastActC <= (long) intervalMs) {
            return false;
        }
        lastActC = System.currentTimeMillis();
        return true;
    }

    /**
     * Reads AppPrefs.isOpenMsgNotify once and caches it in iosKeyState until resetIosKeyState or
     * resetCache sets it back to -1.
     */
    public static boolean isIosKeyEnabled() {
        if (iosKeyState == -1) {
            if (AppPrefs.INSTANCE.isOpenMsgNotify()) {
                iosKeyState = 1;
            } else {
                iosKeyState = 0;
            }
        }
        return iosKeyState == 1;
    }

    public static boolean isActionAllowedV(int intervalMs) {
        if (System.currentTimeMillis() - lastActV <= (long) intervalMs) {
            return false;
        }
        lastActV = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedR(int intervalMs) {
        if (System.currentTimeMillis() - lastActR <= (long) intervalMs) {
            return false;
        }
        lastActR = System.currentTimeMillis();
        return true;
    }

    public static boolean isActionAllowedD(int intervalMs) {
        if (System.currentTimeMillis() - lastActD <= (long) intervalMs) {
            return false;
        }
        lastActD = System.currentTimeMillis();
        return true;
    }

    // Other names callers use for the members above.

    /** The signed-in user's gender as the server gives it (0 or 1). */
    public static int loadGender() {
        return getSex();
    }

    /**
     * Reads UserConfig on every call; nothing is cached in this class.
     */
    public static long getCachedUserId() {
        return UserConfig.INSTANCE.getMUserId();
    }

    /**
     * Gives the same value as getCachedServerTime, the stored user id.
     */
    public static long getTime() {
        return getCachedServerTime();
    }

    public static String formatDate(DateFormat pattern) {
        return formatCurrentTime(pattern);
    }

    public static int getStatusBarHeightFor(Context context) {
        return getStatusBarHeight(context);
    }

    /** Like parseIntOrError: 0 for empty input, -1 for input that is no number. */
    public static int parseIntOrNegative(String value) {
        return parseIntOrError(value);
    }

    /**
     * parseLong, stringToLong and parseUserId all go through parseLongSafe, so the three reserved
     * words and unparsable text give 0.
     */
    public static long parseLong(String value) {
        return parseLongSafe(value);
    }

    public static long stringToLong(String value) {
        return parseLongSafe(value);
    }

    public static long parseUserId(String value) {
        return parseLongSafe(value);
    }

    /** The pieces of the text between the separators; empty text gives no pieces. */
    public static String[] split(String value, String separator) {
        if (TextUtils.isEmpty(value)) return new String[0];
        // String.split drops trailing empty pieces: "a,b,," with "," gives two pieces.
        return value.split(java.util.regex.Pattern.quote(separator));
    }

    public static String toFullUrl(String path) {
        return buildFullUrl(path);
    }

    public static String getEditText(EditText editText) {
        return getEditTextString(editText);
    }

    public static void setupRecyclerView(Activity activity, RecyclerView recyclerView) {
        initRecyclerView(activity, recyclerView);
    }

    public static void loadSvgaFromAssets(SVGAImageView svgaImage, String assetName) {
        playSvgaFromAssets(svgaImage, assetName);
    }

    public static void playAssets(SVGAImageView svgaImage, String assetName) {
        playSvgaFromAssets(svgaImage, assetName);
    }

    // Dress-up images: the avatar frame, the title icon and the chat bubble of a dress name.
    public static String getPortriatebg(String name) {
        // All three dress images build the same webp path for a given name.
        return buildWebpFilePath(name);
    }

    public static String getInteracttop(String name) {
        return buildWebpFilePath(name);
    }

    public static String getChatDress(String name) {
        return buildWebpFilePath(name);
    }

    public static void jumpToSub(Activity activity, Class clazz, boolean finish) {
        startActivityMaybeFinish(activity, clazz, finish);
    }

    public static void startActivity(Activity activity, Class clazz, boolean finish) {
        startActivityMaybeFinish(activity, clazz, finish);
    }

    public static void startActivityWithExtras2(Activity activity, Class clazz, Map<String, Object> extras, boolean finish) {
        startActivityWithExtras(activity, clazz, extras, finish);
    }

    public static void startWithFullName(Activity activity, Intent intent, String className) {
        startActivityByName(activity, intent != null ? intent : new Intent(), className);
    }

    /** Each named throttle lets one call through per interval, with its own last-pass time. */
    private static final Map<String, Long> lastPassTimes = new java.util.HashMap<>();

    /**
     * Keys are shared by name, not by method: isClickAllowed, allowClickInterval and
     * isNotFastClick all use click, so a pass through one blocks the others. With 500 ms, a pass
     * at 0 ms blocks a click-keyed call at 300 ms and allows one at 600 ms. A key seen for the
     * first time always passes, and the lock makes each read and update one step across threads.
     */
    private static boolean passed(String key, int intervalMs) {
        // The time is read before taking the lock, so a caller that waited on the lock compares
        // and stores that earlier time.
        long now = System.currentTimeMillis();
        synchronized (lastPassTimes) {
            Long last = lastPassTimes.get(key);
            if (last != null && now - last <= intervalMs) {
                return false;
            }
            lastPassTimes.put(key, now);
            return true;
        }
    }

    /**
     * The action key is kept apart from the lastAct fields, so this throttle never affects the
     * lettered isActionAllowed variants.
     */
    public static boolean isActionAllowed(int ms) { return passed("action", ms); }
    public static boolean isClickAllowed(int ms) { return passed("click", ms); }
    public static boolean allowClickInterval(int ms) { return passed("click", ms); }
    public static boolean isNotFastClick(int ms) { return passed("click", ms); }
    public static boolean isClickIntervalPassed(int ms) { return passed("clickInterval", ms); }
    public static boolean isIntervalPassed(int ms) { return passed("interval", ms); }
    public static boolean isMenuClickAllowed(int ms) { return passed("menu", ms); }
    public static boolean isApplyClickAllowed(int ms) { return passed("apply", ms); }
    public static boolean isRankClickAllowed(int ms) { return passed("rank", ms); }
    public static boolean isRefreshAllowed(int ms) { return passed("refresh", ms); }
    public static boolean isAccostPollAllowed(int ms) { return passed("accostPoll", ms); }
    public static boolean isVideoPreferenceAllowed(int ms) { return passed("videoPreference", ms); }
    public static boolean isQuickHelloAllowed(int ms) { return passed("quickHello", ms); }

    /**
     * Records the login state the server answered, before the login goes on to home or to
     * registration.
     */
    public static void onLoginResult(Activity activity, int loginType) {
        // Only writes a flow log line; a null activity logs an empty page name.
        AppLog.logFlow("登录结果：" + loginType + " 页面：" + (activity == null ? "" : activity.getClass().getSimpleName()));
    }
}
