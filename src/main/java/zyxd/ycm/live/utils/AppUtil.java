/*
 * Static helpers shared by the app's screens: number, time and JSON parsing, address building,
 * title-bar and nickname styling, media playback, and navigation to web, chat, call, login and
 * home pages. Many results are cached in static fields on first use, with 0 or -1 as the unset
 * marker, so the first context, density or measured view seen fixes values for the rest of the
 * process. Navigation helpers pack extras into a map and hand it to AppUtil2, and address helpers
 * put the cached source domain in front of relative paths before the web and video loaders use
 * them. The call-page helpers read and set shared flags in AppState and IMAgent, and the voice
 * helpers share one MediaPlayer, so playVoice always stops the previous clip first.
 */
package zyxd.ycm.live.utils;

import app.register.UserInfoStore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.web.WebCacheConfig;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.conversation.CallComing;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.bean.GiftInfoBean;
import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.bean.KeepPopupData;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.QuickAccostUserResultlist;
import com.jaltavel.baselibrary.bean.Relation;
import com.jaltavel.baselibrary.bean.SystemMsg;
import com.jaltavel.baselibrary.bean.VipTag;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.ActivityTracker;
import app.audio.RingtoneManager;
import app.audio.UrlConfig;
import app.audio.VideoPlayer;

import app.chat2.ChatUiHelper;

import io.reactivex.Observable;

import app.dialog3.ConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.media.AppState;
import app.media.ErrorToast;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.AppPrefs;
import app.media.Analytics;
import app.media.UserPrefs;
import app.media.AppLog;
import app.media.GlideImageLoader;
import app.media.UserConfig;
import app.media.AppDataCache;

import callback.ActionCallback;
import event.BackClickEvent;
import callback.FileCallback;
import callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import eventmodel.CallActionEvent;

import io.reactivex.disposables.Disposable;
import app.chat3.PicUploadManager;
import app.chat3.HomePageManager;
import app.chat3.ServerConfig;
import app.chat3.VerifyRouter;

import call.VideoCallManager;

import app.ui.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import com.danikula.videocache.HttpProxyCacheServer;

import permission.PermissionUtils;

import com.luck.picture.lib.config.SelectMimeType;

import zyxd.ycm.live.App;
import zyxd.ycm.live.bean.FNewSystemMsg;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.IntimateBean;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.page.FYoungModeClosePage;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.ui.activity.RealNameVerifyWomanActivity;
import zyxd.ycm.live.ui.activity.SplashActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.videoshow.VideoShowActivity;
import zyxd.ycm.live.ui.view.MyRoundImageView;
import zyxd.ycm.live.ui.view.StayDialog;
import zyxd.ycm.live.web.CustomerWeb;
import zyxd.ycm.live.web.MyWebPage;
import zyxd.ycm.live.web.MyWebViewNoScreenshots;

/**
 * 工具类
 */
public class AppUtil {

    /**
     * Source-domain prefix for relative image paths, read from CacheData by getCompleteUrl
     * whenever it is found empty and then kept.
     */
    private static String ossPath;
    private static float screenScale; //屏幕比例
    private static float fontScale; //字体缩放比例
    /**
     * Set once by initViewSize to 375 dp converted to pixels; together with viewHeight it is the
     * design size that getViewWidth and getViewHeight scale against, and 0 means not computed yet.
     */
    private static int viewWidth; //布局宽
    private static int viewHeight; //布局高
    private static int barHeight; //状态栏高度
    /**
     * Filled with 50 dp in pixels by the first initBackView call of any form and reused by all
     * later ones.
     */
    private static int titleBarH; //标题栏高度
    private static int topHeight; //首页顶部高度
    /**
     * Zero marks not computed for both bounds, so a bound that really comes out as 0 is computed
     * again on each call.
     */
    private static int outTopY; //悬浮球最顶部位置
    private static int outBottomY; //悬浮球最底部位置
    /**
     * Voice clip player owned by playVoice and stopVoice; stopVoice releases it and sets it to
     * null, and playVoice calls stopVoice before creating a new one, so these methods keep at most
     * one clip playing.
     */
    private static MediaPlayer player;
    /**
     * 0 here and -1 below are the unset markers that getUserId and getUserGender test before
     * reading CacheData; resetUserId puts both markers back.
     */
    private static long userId = 0; //当前登录用户ID
    private static long userGender = -1; //当前登录用户的类型
    /**
     * Scale used by div; the field is public and not final, so changing it changes every later div
     * result.
     */
    public static int DECIMAL_POINT_NUMBER = 3; // 保留3位小数
    /**
     * Resources taken from the first non-null activity passed to getResourceId and reused after
     * that.
     */
    private static Resources resources; //资源管理
    /**
     * Timer created by moveAppToFront for its repeated front moves; it is public so a caller can
     * dispose it before all ticks have run.
     */
    public static Disposable disposable;

    /**
     * Player reused by getVoiceDuration: reset when it exists, created on first use.
     */
    private static MediaPlayer voicePlayer;

    /**
     * Class-name fragments for which restartAnswerActivity does nothing; matched with contains, so
     * any activity name that holds one of them counts.
     */
    private static final List<String> filterPageList = Arrays.asList(
            "AnswerActivity",
            "CustomerWeb",
            "MyWebPageTwo"
    );

    // VIP权益图标
    private static List<Integer> imageId = Arrays.asList(
            R.mipmap.app_fjsl_icon_vip_member_tab_crown,
            R.mipmap.app_fjsl_icon_vip_member_tab_nickname,
            R.mipmap.app_fjsl_icon_vip_member_tab_gold,
            R.mipmap.app_fjsl_icon_vip_member_tab_wechat,
            R.mipmap.app_fjsl_icon_vip_member_tab_head,
            R.mipmap.app_fjsl_icon_vip_member_tab_chat,
            R.mipmap.app_fjsl_icon_vip_member_tab_change,
            R.mipmap.app_fjsl_bg_vip_member_tab_chat,
            R.mipmap.app_fjsl_icon_vip_member_tab_sign,
            R.mipmap.app_fjsl_icon_vip_member_tab_video,
            R.mipmap.app_fjsl_icon_vip_member_tab_disturb,
            R.mipmap.fjsl_lib_vip_member_tab_hide
    );

    // 非VIP权益图标
    private static List<Integer> vipImgIdNormal = Arrays.asList(
            R.mipmap.app_fjsl_icon_vip_member_tab_change_normal,
            R.mipmap.app_fjsl_bg_vip_member_tab_chat_normal,
            R.mipmap.app_fjsl_icon_vip_member_tab_video_normal,
            R.mipmap.app_fjsl_icon_vip_member_tab_disturb_normal
    );

    /**
     * Entries take their icon from imageId by position, so reordering imageId changes the icons
     * here; the two contact-exchange entries share index 3 and the two daily sign-in entries share
     * index 8, each pair differing only in wording.
     */
    public static List<VipTag> tagListVip = Arrays.asList(
            new VipTag("VIP身份标识", "在人群中更出众", imageId.get(0)),
            new VipTag("炫彩昵称", "在人群中更出众", imageId.get(1)),
            new VipTag("赠送金币", "开会员就送金币", imageId.get(2)),
            new VipTag("交换联系方式", "和男嘉宾交换联系方式", imageId.get(3)),
            new VipTag("交换联系方式", "和优质女嘉宾交换联系方式", imageId.get(3)),
            new VipTag("头像挂件", "个性头像挂件", imageId.get(4)),
            new VipTag("聊天气泡", "个性聊天气泡", imageId.get(5)),
            new VipTag("语音转文字", "语音转文字功能", imageId.get(6)),
            new VipTag("聊天背景", "个性聊天背景", imageId.get(7)),
            new VipTag("每日签到", "签到期内每日多领10金币", imageId.get(8)),
            new VipTag("每日签到", "签到期内每日多领20金币", imageId.get(8)),
            new VipTag("每日免费视频1分钟", "", imageId.get(9)),
            new VipTag("勿扰模式", "不会收到视频骚扰", imageId.get(10)),
            new VipTag("在线隐身", "在线对ta隐身", imageId.get(11))
    );

    /**
     * Non-VIP versions of four VIP perks, each using the matching normal-state icon from
     * vipImgIdNormal by position.
     */
    public static List<VipTag> tagListNormal = Arrays.asList(
            new VipTag("语音转文字", "语音转文字功能", vipImgIdNormal.get(0)),
            new VipTag("聊天背景", "个性聊天背景", vipImgIdNormal.get(1)),
            new VipTag("每日免费视频1分钟", "", vipImgIdNormal.get(2)),
            new VipTag("勿扰模式", "不会收到视频骚扰", vipImgIdNormal.get(3))
    );

    //移动app到前台
    public static void moveAppToFront(Context context) {
        // Scans up to 100 running tasks and acts on the first whose top activity belongs to this
        // package; on newer Android versions getRunningTasks may report only the caller's own
        // tasks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(taskInfo.id, 0);
                // intervalRange(1, 5, 0, 1, SECONDS) emits 1 to 5 with no initial delay and one
                // second apart, so the task is moved to the front five more times, at 0, 1, 2, 3
                // and 4 seconds after the first move.
                disposable = Observable.intervalRange(1, 5, 0, 1, TimeUnit.SECONDS).subscribe(aLong -> {
                    am.moveTaskToFront(taskInfo.id, 0);
                });
                // Only the first matching task is handled.
                break;
            }
        }
    }

    public static void isFromOfflinePush(Intent intent) {
    }

    public static void downLoadActivityPicture(Context mContext, String url) {

    }


    public static void restartApp2(Activity activity) {

        // Relaunches from the splash screen in a fresh task; CLEAR_TASK together with NEW_TASK
        // removes the activities of any existing task for it.
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The intent is built from a class, so its component is always set and the launcher action
        // and category are always added.
        if (intent.getComponent() != null) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        try {
            // The new activity is requested before the process is killed; nothing after the kill
            // or System.exit runs in this process.
            activity.finish();
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // killProcess normally ends the process here, and System.exit with status 10 follows
            // as a second stop.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重启app
     */
    public static void restartApp(Context context) {
        // Starts the package's launcher intent; FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above an already running instance of it rather than stacking a new copy.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.fjshanlian.yikuo");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * 获取完整的图片路径
     */
    public static String getCompleteUrl(String url) {
        // The prefix is read again while it is empty, so a prefix stored in CacheData later is
        // still picked up.
        if (TextUtils.isEmpty(ossPath)) {
            ossPath = CacheData.INSTANCE.getMOssPath();
        }
        // Empty input and anything containing http come back unchanged; otherwise the cached
        // prefix P is joined with no separator, so "a/b.png" becomes P + "a/b.png".
        if (TextUtils.isEmpty(url) || url.contains("http")) {
            return url;
        }
        return ossPath + url;
    }


    /**
     * 清空id
     */
    public static void resetUserId() {
        // After this, the next getUserId and getUserGender calls read CacheData again, which is
        // needed after the user changes.
        userId = 0;
        userGender = -1;
    }

    /**
     * Converts dp to px with the display density, adding 0.5 before the int cast to round to
     * nearest: 3.3 dp at density 3 gives 9.9 + 0.5 = 10.4, so 10. A null context, or a failure
     * while reading metrics, returns the dp value truncated and unscaled.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = 0;
        try {
            if (context != null) {
                scale = context.getResources().getDisplayMetrics().density;
                return (int) (dipValue * scale + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) dipValue;
    }


    /**
     * Divides by 1000, truncates to DECIMAL_POINT_NUMBER places and drops trailing zeros: 1234
     * gives 1.234, 1500 gives 1.5, 1999.9 gives 1.999 and 10000 gives 10.
     */
    public static String div(double d1) {
        AppLog.logInfo("运算值-" + d1);
        // new BigDecimal(double) keeps the exact binary value of d1, so an input such as 0.1
        // carries a long expansion; the truncation below cuts it back to three places.
        BigDecimal d2 = new BigDecimal(d1);
        BigDecimal d3 = new BigDecimal(1000);
        // divide without a MathContext throws when the quotient does not terminate, but with 1000
        // as divisor the quotient always terminates; RoundingMode.DOWN cuts toward zero, so
        // negative values lose magnitude too.
        BigDecimal bigDecimal = d2.divide(d3).setScale(DECIMAL_POINT_NUMBER, RoundingMode.DOWN);
        // toPlainString avoids the exponent form that stripTrailingZeros can produce: 10000 / 1000
        // becomes 1E+1 after stripping, and it prints as 10.
        String string = bigDecimal.stripTrailingZeros().toPlainString();
        AppLog.logInfo("运算终值-" + string + "-d1" + d2 + "-d2" + d3 + "-bigDecimal" + bigDecimal);
        return string;
    }

    /**
     * While the server switch is on, FLAG_SECURE keeps the window out of screenshots, screen
     * recordings and non-secure displays; with the switch off the window flags are left alone.
     */
    public static void forbidVideoPage(Activity activity) {
        if (ServerConfig.switchOn) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    /**
     * 秒转成分钟,再转成 00:00形式
     *
     * @param time 秒
     */
    public static String formatTime(int time) {
        // Under a minute the result is 00:ss with the second padded to two digits, so 5 gives
        // 00:05 and 42 gives 00:42.
        if (time < 60) {
            if (time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        } else {
            // From a minute up, minutes and seconds are split first; 75 gives 1 min 15 s and so
            // 01:15.
            int min = time / 60;
            int s = time % 60;

            String secondStr;
            if (s < 10) {
                secondStr = "0" + s;
            } else {
                secondStr = s + "";
            }

            String minStr;
            String hourStr = "";
            if (min < 10) {
                minStr = "0" + min;
            } else {
                // From 60 minutes up an hour field is added and the minutes wrap: 3725 s is 62 min
                // 5 s, which gives 1:02:05. Hours are neither padded nor capped.
                if (min < 60) {
                    minStr = min + "";
                } else {
                    minStr = (min % 60 < 10 ? "0" : "") + min % 60;
                    // Exactly 60 minutes gives hour "1", the same value 60 / 60 would give.
                    if (min == 60) {
                        hourStr = "1";
                    } else {
                        hourStr = min / 60 + "";
                    }
                }
            }
            String ans;
            if (TextUtils.isEmpty(hourStr)) {
                ans = minStr + ":" + secondStr;
            } else {
                ans = hourStr + ":" + minStr + ":" + secondStr;
            }
            AppLog.logFlow("取模的参数值：" + ans);
            return ans;
        }
    }

    /**
     * 获取日期
     */
    public static String getDate(long time, String dateFormat) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads; the pattern and the default locale decide the text.
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sd.format(date);
    }


    /**
     * 查询当前时间
     */
    public static int[] getCurrentTimeInfo() {
        // Formats the device clock and splits it back, giving year, month 1 to 12, day, hour 0 to
        // 23, minute and second in the default time zone.
        long time = System.currentTimeMillis(); //长整形的毫秒数
        return splitTime(getDate(time, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 分割时间，时间格式必须：yyyy-MM-dd HH:mm:ss
     */
    public static int[] splitTime(String time) {
        // Null or empty input gives null. The text needs a space between date and time, three
        // dash-separated and three colon-separated parts; fewer parts throw
        // ArrayIndexOutOfBoundsException, while parts that are not numbers become 0 through toInt.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Slots 0 to 5 hold year, month, day, hour, minute and second in that order.
        int[] info = new int[6];
        String[] mArray = time.split(" ");
        String dp = mArray[0]; //年月日
        String st = mArray[1]; //时分秒

        String[] mDay = dp.split("-");
        info[0] = toInt(mDay[0]);
        info[1] = toInt(mDay[1]);
        info[2] = toInt(mDay[2]);

        String[] mSecond = st.split(":");
        info[3] = toInt(mSecond[0]);
        info[4] = toInt(mSecond[1]);
        info[5] = toInt(mSecond[2]);
        return info;
    }


    /**
     * Gives 0 for null, empty or non-integer text and for values outside the int range, since
     * parseInt throws for those: "12" gives 12, "1.5" gives 0.
     */
    public static int toInt(String value) {
        int ans = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                ans = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * Same rules as toInt over the long range; the chat and customer-id helpers below use a 0
     * result to detect a missing id.
     */
    public static long toLong(String value) {
        long ans = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                ans = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ans;
    }

    /** The number a text holds, or 0 for an empty text or one that is no number. */
    public static float toFloat(String value) {
        float ans = 0f;
        try {
            if (!TextUtils.isEmpty(value)) {
                ans = Float.parseFloat(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * parseBoolean does not throw: it gives true only for "true" in any letter case, and false for
     * null, empty or any other text.
     */
    public static boolean toBoolean(String value) {
        boolean ans = false;
        try {
            ans = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ans;
    }

    public static String toString(int value) {
        return value + "";
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    /**
     * info[0] is a prop id and info[1] its amount, so the array needs at least two entries; an
     * empty id gives "". Ids 1, 3 and 5 show the amount as gold coins, 6 as days of VIP, and any
     * other id the bare amount.
     */
    public static String getAmountAndUnit(Context context, String[] info) {
        AppLog.logInfo("每日奖励：getUnit " + info + "道具ID-" + info[0]);
        if (TextUtils.isEmpty(info[0])) {
            return "";
        }
        int id = toInt(info[0]);
        if (id == 1 || id == 3 || id == 5) {
            return info[1] + "金币";
        } else if (id == 4) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                return div(Double.parseDouble(info[1])) + "元";
            } else {
                return info[1] + "钻石";
            }
        } else if (id == 6) {
            return info[1] + "天VIP";
        } else {
            return info[1] + "";
        }
    }

    /**
     * Trims the cached accost-assistant records: the cache text is wrapped and parsed, and when
     * more than 50 entries with users exist the newest 51 are written back in the cache's own
     * comma-joined form. Any exception is logged and leaves the cache as it was.
     */
    public static void getAccostAide50Data() {
        try {
            String text = CacheData.INSTANCE.getAccost_msg();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The cache holds JSON objects, each followed by a comma, e.g. "{..},{..},". The
            // trailing comma is cut and the rest wrapped as {"results":[...]} so Gson can read it as
            // one list. A value that does not end in a comma loses its last real character here.
            text = "{\"results\":[" + text.substring(0, text.length() - 1) + "]}";
            AppLog.logInfoWithKey("搭讪助手--女--AppUtil--getQuickAccostUser", "数据=    " + text);
            QuickAccostUserResultlist mRelationResultQuick = new Gson().fromJson(text, QuickAccostUserResultlist.class);
            // Gson gives null for an empty document, and getResults is null when the key is
            // absent; both end the method without a change.
            if (mRelationResultQuick == null || mRelationResultQuick.getResults() == null) {
                return;
            }
            //添加缓存
            List<QuickAccostUserResult> mRelationUsers = new ArrayList<>();
            // Reversed so the most recently appended entries come first and are the ones kept.
            // Only entries with a non-empty user list are counted.
            Collections.reverse(mRelationResultQuick.getResults());
            for (QuickAccostUserResult mRelationResult1 : mRelationResultQuick.getResults()) {
                if (mRelationResult1.getUsers() != null && mRelationResult1.getUsers().size() > 0) {
                    mRelationUsers.add(mRelationResult1);
                    // 超过50个时截断保存
                    if (mRelationUsers.size() > 50) {
                        // a is serialised before the reverse and s2 after it; both hold the same
                        // elements, so a's length equals s2's and the substring removes exactly
                        // the outer brackets of s2.
                        String a = new Gson().toJson(mRelationUsers);
                        Collections.reverse(mRelationUsers);
                        String s2 = new Gson().toJson(mRelationUsers);
                        // The list goes back to oldest-first order and a trailing comma is added,
                        // restoring the "{..},{..}," layout that the next read expects.
                        CacheData.INSTANCE.setAccost_msg(s2.substring(1, a.length() - 1) + "" + ",");
                        AppLog.logInfo("搭讪助手--女--AppUtil--mRelationUsers.size>50 = " + mRelationUsers.size());
                        break;
                    } else {
                        AppLog.logInfo("搭讪助手--女--AppUtil--mRelationUsers.size= " + mRelationUsers.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void senCollMsg(ImMsgInfo info) {
    }

    /**
     * Both strings must be millisecond timestamps; new Long throws on anything else, including
     * null, and the method then returns false. Each value is formatted and parsed back, which
     * drops the milliseconds, and isSameDay then compares the calendar days in the default zone.
     */
    public static boolean isSameData(String startTime, String endTime) {
        AppLog.logInfo("时间戳是否是同一天：" + startTime + endTime);
        try {
            Calendar startDay = Calendar.getInstance();
            Calendar endDay = Calendar.getInstance();
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long start = new Long(startTime);
            Long end = new Long(endTime);
            String sd = sd1.format(start);
            String ed = sd2.format(end);
            Date d1 = sd1.parse(sd);
            Date d2 = sd2.parse(ed);
            startDay.setTime(d1);
            endDay.setTime(d2);
            AppLog.logInfo("时间戳格式化：" + d1 + d2 + startDay + endDay + "是否：" + isSameDay(startDay, endDay));
            return isSameDay(startDay, endDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null on either side gives false. Comparing ERA, YEAR and DAY_OF_YEAR rather than millis
     * makes 00:01 and 23:59 of one day equal, while 23:59 and 00:01 of the next day differ.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1 != null && calendar2 != null && calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Loads the clip in a task posted 100 ms later to ActivityStack's handler, reusing voicePlayer
     * after reset or creating it on first use; the duration read there is only logged, and the
     * method returns before that task runs.
     */
    public static int getVoiceDuration(String url) {
        int duration = 0;
        try {
            ActivityStack.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (voicePlayer != null) {
                            voicePlayer.reset();
                        } else {
                            voicePlayer = new MediaPlayer();
                        }
                        AppLog.logFlow("录音_停止录音：" + Thread.currentThread().getName());
                        AppLog.logFlow("录音_停止录音：" + url);
                        // prepare() is the blocking form and runs on the handler's thread; any
                        // failure in loading is logged by the inner catch.
                        voicePlayer.setDataSource(url);
                        voicePlayer.prepare();
                        AppLog.logFlow("录音_停止录音：" + voicePlayer.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("录音_停止录音：异常：" + e.getMessage());
        }
        return duration;
    }

    /**
     * 美颜换算
     */
    public static Float getBeautyFloat(int beautyValue) {
        // Maps a 0 to 100 slider value onto 0 to 9 as value * 9 / 100: 50 gives 4.5, 100 gives 9.0
        // and 33 gives 2.97. Negative input gives 0, and values over 100 are not clamped.
        if (beautyValue < 0) {
            return 0f;
        }
        float ans;
        double result = (beautyValue * 1.0 * 9) / 100; //可能有精度缺失问题
        AppLog.logInfo("美颜换算结果（double）= " + result);
        ans = (float) result;
        AppLog.logInfo("美颜换算最终结果（float）= " + ans);
        return ans;
    }

    // 获取头像框链接
    private static String getPicUrl(String headLine, String bucketDomain) {
        // Joins the frame path onto the given bucket domain, or onto the app's source domain when
        // that is empty; no separator is added, so one side must carry the slash.
        String url;
        if (TextUtils.isEmpty(bucketDomain)) {
            url = DataUtil.getSourceDomain(ActivityStack.getApplication()) + headLine;
        } else {
            url = bucketDomain + headLine;
        }
        AppLog.logInfo("加载的图片哈哈哈:" + url);
        return url;
    }

    /**
     * 获取功能性的Web页UTL链接
     */
    public static String getWebUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("2022NewYear")) {
            url = "https://h5.app.example/oneForone/2022NewYear.html?userId=" + CacheData.INSTANCE.getMUserId();
        }
        if (url != null && !url.startsWith("https://") && !url.startsWith("http://")) {
            return "https://" + url;
        }
        return url;
    }

    /**
     * Whether the page is on one of the app's own hosts: those of its servers' base addresses and
     * the H5 host. Only such a page gets the user's data or acts for the user through a web bridge.
     */
    public static boolean isAppWebUrl(String url) {
        // Null input, text that does not parse, or a url with no host such as a relative path
        // gives an empty host and so false.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) return false;
        // The comparison ignores letter case, path, port and scheme on both sides; a null base
        // address is skipped, and a subdomain of an own host does not match.
        for (String own : new String[]{AppUtil2.getHuaweiBaseUrl(), AppUtil2.getCachedBaseUrl(), UrlConfig.getInstance().getDefaultUrl()}) {
            if (own != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) return true;
        }
        return false;
    }


    /**
     * 跳转到一般的web页面
     *
     * @param url 必传参数
     */
    public static void jumpToMyWebPage(Activity activity, String url, boolean isFinish) {
        // Passes no title and no right text, and sets the NO_TITLE flag to true.
        jumpToMyWebPage(activity, url, null, null, true, isFinish);
    }

    /*
     * 简单跳转
     */
    public static void jumpToMyWebPage(Activity activity, String url, String title, String rightStr, boolean isFinish) {
        // Passes the title and right text with the NO_TITLE flag set to false.
        jumpToMyWebPage(activity, url, title, rightStr, false, isFinish);
    }

    /**
     * Form without right text.
     */
    public static void jumpToMyWebPage(Activity activity, String url, String title, boolean isFinish) {
        jumpToMyWebPage(activity, url, title, null, isFinish);
    }

    /**
     * Adds the cached user id as a query parameter unless the url already contains the text userId
     * anywhere: "a?x=1" gets "&userId=" appended and "a" gets "?userId=". An empty url opens
     * nothing.
     */
    public static void jumpToMyWebPageUserId(Activity activity, String url, String title, boolean isFinish) {
        if (TextUtils.isEmpty(url)) return;
        Map<String, Object> map = new HashMap<>();
        AppLog.logFlow("加载的url链接1:" + url);
        if (!url.contains("userId")) {
            if (url.contains("?")) {
                map.put("myWebUrl", url + "&userId=" + CacheData.INSTANCE.getMUserId());
            } else {
                map.put("myWebUrl", url + "?userId=" + CacheData.INSTANCE.getMUserId());
            }
        } else {
            map.put("myWebUrl", url);
        }
        AppLog.logFlow("加载的url链接2:" + url + "?userId=" + CacheData.INSTANCE.getMUserId());
        map.put(WebCacheConfig.TITLE_KEY, title);
        toMyWebPage(activity, map, isFinish);
    }

    /**
     * An empty url opens nothing; otherwise all four values go into the extras map under the
     * WebCacheConfig keys, null title or right text included.
     */
    public static void jumpToMyWebPage(Activity activity, String url, String title, String rightStr, boolean noTitle, boolean isFinish) {
        if (TextUtils.isEmpty(url)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", url);
        map.put(WebCacheConfig.TITLE_KEY, title);
        map.put(WebCacheConfig.RIGHT_TEXT_KEY, rightStr);
        map.put(WebCacheConfig.NO_TITLE_KEY, noTitle);
        toMyWebPage(activity, map, isFinish);
    }

    /**
     * Shared exit point of the helpers above; isFinish is passed straight through to
     * AppUtil2.startActivityWithExtras.
     */
    public static void toMyWebPage(Activity activity, Map map, boolean isFinish) {
        AppUtil2.startActivityWithExtras(activity, MyWebPage.class, map, isFinish);
    }

    /**
     * Opens the video cover page with the cover url cached in CacheData under the coverurl extra.
     */
    public static void jumpToVideoCoverPage(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("coverurl", CacheData.INSTANCE.getVideoConverUrl());
        AppUtil2.startActivityWithExtras(activity, VideoShowActivity.class, map, false);
    }

    /**
     * Opens the screenshot-blocking web view on UserConfig's quality url; when none is configured
     * nothing opens.
     */
    public static void jumpToMyWebViewNoScreenshots(Activity activity) {
        String url = UserConfig.instance.getQualityGoddessUrl();
        if (TextUtils.isEmpty(url)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", url);
        AppUtil2.startActivityWithMap(activity, MyWebViewNoScreenshots.class, map);
    }

    public static void trackEvent(Context context, String s) {
        Analytics.trackEvent(context, s);
    }

    /**
     * Styles the shared title bar found by fixed ids in the activity's layout; topViewContainer
     * must sit inside a LinearLayout, or the cast of its layout params throws.
     */
    public static void initBackView(Activity activity, String titleContent, int rightResId, boolean showBottomLine, boolean hideBack, String worldColor, String bgColor, ActionCallback callback) {
        if (activity == null) return;
        RelativeLayout topView = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The bar height is set from 50 dp only on the very first call of any initBackView form
        // and reused after that.
        if (titleBarH == 0) {
            titleBarH = AppUtil2.dpToPxApp(50);
        }
        params.height = titleBarH;
        AppLog.logInfo("标题栏的高度为：" + titleBarH);
        topView.setLayoutParams(params);
        RelativeLayout backView = (RelativeLayout) activity.findViewById(R.id.topViewBack);
        ImageView backIcon = (ImageView) activity.findViewById(R.id.topViewBackImg);
        // Colour strings go through Color.parseColor, which accepts #RRGGBB, #AARRGGBB and a few
        // colour names and throws IllegalArgumentException for anything else.
        if (!TextUtils.isEmpty(bgColor)) {
            topView.setBackgroundColor(Color.parseColor(bgColor));
            backView.setBackgroundColor(Color.parseColor(bgColor));
        }

        // 隐藏返回键
        if (hideBack) {
            backView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(worldColor)) {
                backIcon.setColorFilter(Color.parseColor(worldColor));
            }
            backView.setVisibility(View.VISIBLE);
            // A back click goes to the callback with TOP_VIEW_BACK when one is given; only without
            // a callback does it finish the activity.
            backView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackClickEvent.TOP_VIEW_BACK);
                } else {
                    activity.finish();
                }
            });
        }

        // A zero resource id leaves the right area as the layout has it; otherwise the icon is
        // shown and its click reports TOP_VIEW_RIGHT_ICON, or finishes the activity when there is
        // no callback.
        if (rightResId != 0) {
            RelativeLayout rightView = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            rightView.setVisibility(View.VISIBLE);
            ImageView imgView = (ImageView) activity.findViewById(R.id.topViewBackRightIcon);
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(rightResId);
            rightView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackClickEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
        if (showBottomLine) {
            RelativeLayout bottomLine = (RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine);
            bottomLine.setVisibility(View.VISIBLE);
        }
        TextView titleTv = (TextView) activity.findViewById(R.id.topViewTitle);
        if (!TextUtils.isEmpty(worldColor)) {
            titleTv.setTextColor(Color.parseColor(worldColor));
        }
        titleTv.setText(titleContent);
    }


    /**
     * Scales a size from a 375 dp wide design to this screen: the dp value becomes px, then is
     * multiplied by screen width over design width. At density 2 on a 1080 px wide screen, 100
     * gives 200 * 1080 / 750 = 288 px.
     */
    public static int getViewWidth(Context context, int ow) {
        if (viewWidth == 0) {
            initViewSize(context);
        }
        int mWidth = FSystemUtil.getWidthPx(context);
        ow = dip2px(context, ow);
        // The multiplication runs before the division so the integer result keeps its precision.
        return (ow * mWidth) / viewWidth;
    }

    /**
     * Same scaling against an 812 dp tall design, using the screen height minus the status bar, so
     * the design height maps onto the area below the bar.
     */
    public static int getViewHeight(Context context, int oh) {
        if (viewHeight == 0) {
            initViewSize(context);
        }
        int mHeight = FSystemUtil.getHeightPx(context) - getStatusBarHeight(context);
        oh = dip2px(context, oh);
        return (oh * mHeight) / viewHeight;
    }

    //初始化视图大小模版
    private static void initViewSize(Context context) {
        // The design size is 375 by 812 dp, converted with the density of the first context passed
        // in and then kept.
        viewWidth = dip2px(context, 375);
        viewHeight = dip2px(context, 812);
    }

    /**
     * Null comes back for empty data or key and for text that is not a JSON object; a missing key
     * gives "" because optString defaults to an empty string, and a non-string value comes back as
     * its text form.
     */
    public static String getJsonValue(String data, String kay) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(kay)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String v = jsonObject.optString(kay);
            AppLog.logFlow("收到礼物的数据:" + v);
            return v;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other forms, this one colours the top_root_layout parent and adds a caller-made
     * view, centred, into the right container, whose click reports TOP_VIEW_RIGHT_ICON or finishes
     * the activity without a callback.
     */
    public static void initBackView(Activity activity, String title, View rightView, int backColorInt, boolean showBottomLine, ActionCallback onBackClick) {
        if (activity == null) return;
        ViewGroup parent = activity.findViewById(R.id.top_root_layout);
        RelativeLayout topView = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = AppUtil2.dpToPxApp(50);
        }
        // The parent view is optional, and so are bottomLine and titleTv below, which are
        // null-checked; the container and back views must exist.
        if (parent != null) {
            parent.setBackgroundColor(backColorInt);
        }
        params.height = titleBarH;
        AppLog.logInfo("标题栏的高度为：" + titleBarH);
        topView.setLayoutParams(params);

        RelativeLayout backView = (RelativeLayout) activity.findViewById(R.id.topViewBack);
        backView.setOnClickListener(v -> {
            if (onBackClick != null) {
                onBackClick.callback(BackClickEvent.TOP_VIEW_BACK);
            } else {
                activity.finish();
            }
        });
        if (rightView != null) {
            RelativeLayout rightContainer = activity.findViewById(R.id.topViewRight);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            rightContainer.setVisibility(View.VISIBLE);
            rightContainer.addView(rightView, params1);
            rightContainer.setOnClickListener(v -> {
                if (onBackClick != null) {
                    onBackClick.callback(BackClickEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }

        if (showBottomLine) {
            RelativeLayout bottomLine = activity.findViewById(R.id.topViewBackBottomLine);
            if (bottomLine != null) {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
        TextView titleTv = (TextView) activity.findViewById(R.id.topViewTitle);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * Like the first form but without colour options, and a zero rightResId hides the right area
     * instead of leaving it as laid out.
     */
    public static void initBackView(Activity activity, String title, int rightResId, boolean showBottomLine, ActionCallback onBackClick) {
        if (activity == null) return;
        RelativeLayout topView = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = AppUtil2.dpToPxApp(50);
        }
        params.height = titleBarH;
        AppLog.logInfo("标题栏的高度为：" + titleBarH);
        topView.setLayoutParams(params);

        RelativeLayout backView = (RelativeLayout) activity.findViewById(R.id.topViewBack);
        backView.setOnClickListener(v -> {
            if (onBackClick != null) {
                onBackClick.callback(BackClickEvent.TOP_VIEW_BACK);
            } else {
                activity.finish();
            }
        });
        if (rightResId != 0) {
            RelativeLayout rightView = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            rightView.setVisibility(View.VISIBLE);
            ImageView imgView = (ImageView) activity.findViewById(R.id.topViewBackRightIcon);
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(rightResId);
            rightView.setOnClickListener(v -> {
                if (onBackClick != null) {
                    onBackClick.callback(BackClickEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        } else {
            // Hiding it here also clears a right area that an earlier call on the same activity
            // made visible.
            RelativeLayout rightView = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            rightView.setVisibility(View.GONE);
        }
        if (showBottomLine) {
            RelativeLayout bottomLine = (RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine);
            bottomLine.setVisibility(View.VISIBLE);
        }
        TextView titleTv = (TextView) activity.findViewById(R.id.topViewTitle);
        titleTv.setText(title);
    }

    /**
     * Right text and right icon are handled independently; when both are given both show, and the
     * icon's click listener, set last, replaces the text's one, though both report
     * TOP_VIEW_RIGHT_ICON.
     */
    public static void initBackView(Activity activity, String title, int rightResId, boolean showBottomLine, String rightStr, ActionCallback onBackClick) {
        if (activity == null) return;
        RelativeLayout topView = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = AppUtil2.dpToPxApp(50);
        }
        params.height = titleBarH;
        AppLog.logInfo("标题栏的高度为：" + titleBarH);
        topView.setLayoutParams(params);

        RelativeLayout backView = (RelativeLayout) activity.findViewById(R.id.topViewBack);
        backView.setOnClickListener(v -> {
            if (onBackClick != null) {
                onBackClick.callback(BackClickEvent.TOP_VIEW_BACK);
            } else {
                activity.finish();
            }
        });
        TextView titleTv = (TextView) activity.findViewById(R.id.topViewTitle);
        titleTv.setText(title);
        if (showBottomLine) {
            RelativeLayout bottomLine = (RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine);
            bottomLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            RelativeLayout rightView = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            TextView tv = (TextView) activity.findViewById(R.id.topViewBackRightText);
            tv.setText(rightStr);
            tv.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(v -> {
                if (onBackClick != null) {
                    onBackClick.callback(BackClickEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }

        if (rightResId != 0) {
            RelativeLayout rightView = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            rightView.setVisibility(View.VISIBLE);
            ImageView imgView = (ImageView) activity.findViewById(R.id.topViewBackRightIcon);
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(rightResId);
            rightView.setOnClickListener(v -> {
                if (onBackClick != null) {
                    onBackClick.callback(BackClickEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Keeps at most length characters and marks a cut with "...": "abcdef" with 3 gives "abc...",
     * while "abc" with 3 is returned as is. Null and empty pass through, and a negative length
     * throws from substring.
     */
    public static String subStringEnd(String data, int length) {
        AppLog.logInfo("截取的数据成都：" + data);
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        if (data.length() <= length) {
            return data;
        }
        String ans = data.substring(0, length) + "...";
        AppLog.logInfo("截取的数据成都：" + ans);
        return ans;
    }


    /**
     * Reads a wrapper object whose data field holds the gift as a JSON string; null input, an
     * empty data field or invalid JSON at either level gives null.
     */
    public static GiftInfoBean parseGift(String ret) {
        AppLog.logFlow("收到的礼物信息：" + ret);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(ret);
            // Only type comes from the outer object; every other field comes from the inner data
            // object.
            int type = jsonObject.optInt("type");

            GiftInfoBean giftInfoBean = new GiftInfoBean();
            giftInfoBean.setType(type);
            String string = jsonObject.optString("data");
            if (TextUtils.isEmpty(string)) {
                return null;
            } else {
                JSONObject jsonObjectBody = new JSONObject(string);
                String aimsName = jsonObjectBody.optString("aimsName");
                int giftId = jsonObjectBody.optInt("giftId");
                String giftName = jsonObjectBody.optString("giftName");
                int giftNum = jsonObjectBody.optInt("giftNum");
                int giftPrice = jsonObjectBody.optInt("giftPrice");
                String giftUrl = jsonObjectBody.optString("giftUrl");
                int giftType = jsonObjectBody.optInt("giftType");
                String key = jsonObjectBody.optString("key");
                String senderId = jsonObjectBody.optString("senderId");
                String senderLog = jsonObjectBody.optString("senderLog");
                // senderName is the one field read with getString, so a gift without it throws
                // JSONException and the whole parse returns null; the other fields fall back to 0
                // or "" when absent.
                String senderName = jsonObjectBody.getString("senderName");
                int sendtype = jsonObjectBody.optInt("sendtype");
                int userAvatarLv = jsonObjectBody.optInt("userAvatarLv");
                String userId = jsonObjectBody.optString("userId");
                int userInLiveType = jsonObjectBody.optInt("userInLiveType");
                int userLv = jsonObjectBody.optInt("userLv");

                giftInfoBean.setAimsName(aimsName);
                giftInfoBean.setGiftId(giftId);
                giftInfoBean.setGiftName(giftName);
                giftInfoBean.setGiftNum(giftNum);
                giftInfoBean.setGiftPrice(giftPrice);
                giftInfoBean.setGiftUrl(giftUrl);
                // giftType is stored twice, as groupId here and as giftType further down.
                giftInfoBean.setGroupId(giftType);
                giftInfoBean.setKey(key);
                giftInfoBean.setSenderId(senderId);
                giftInfoBean.setSenderLog(senderLog);
                giftInfoBean.setSenderName(senderName);
                giftInfoBean.setSendtype(sendtype);
                giftInfoBean.setUserAvatarLv(userAvatarLv);
                giftInfoBean.setUserId(userId);
                giftInfoBean.setUserInLiveType(userInLiveType);
                giftInfoBean.setUserLv(userLv);
                giftInfoBean.setGiftType(giftType);
                return giftInfoBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses the stay-popup config by gender, 0 using one cache entry and any other value the
     * man's one. An empty config or one StayDialog cannot parse reports 1 at once; otherwise a
     * dialog is shown only when the parsed A flag is true, again chosen by gender, and that dialog
     * receives the callback.
     */
    public static void isShowSecondStay(Activity activity, int gender, ResultCallback resultCallback) {
        String msg = "";
        if (gender == 0) {
            msg = CacheData.INSTANCE.getSecondStayInfo();
        } else {
            msg = CacheData.INSTANCE.getSecondStayInfoMan();
        }
        if (TextUtils.isEmpty(msg)) {
            AppLog.logFlow("完善资料不弹框--msg= 空");
            resultCallback.onResult(1);
            return;
        }
        KeepPopupData keepPopupData = new StayDialog().parseKeepPopupData(msg);
        if (keepPopupData != null) {
            AppLog.logFlow("完善资料是否弹框= " + keepPopupData.getA());
            if (keepPopupData.getA()) {
                if (gender == 0) {
                    new StayDialog().showStayDialogWithCallback(activity, resultCallback);
                } else {
                    new StayDialog().showStayManDialog(activity, resultCallback);
                }
            }
        } else {
            resultCallback.onResult(1);
        }
        AppLog.logFlow("完善资料不弹框");
    }

    /**
     * Works on a fixed sample notice: adds pushTitle and pushContent to its body, serialises the
     * result and reads it back with Gson to log the push title. Nothing is returned or stored.
     */
    public static void parseSystem() {
        String content = "{\n" +
                "\t\"body\": {\n" +
                "\t\t\"content\": \"欢迎来到真实交友平台，让单身生活不寂寞~<br \\/>立刻上传本人头像，真实面貌会吸引异性主动联系；<br \\/>完善个人资料，帮您精准匹配到合适交友对象；<br \\/>现在发布动态，分享生活场景赢得更多异性青睐。<br \\/>可主动发信或通话联系心仪对象，送礼物会让情感升温哦~<br \\/>百度一下\",\n" +
                "\t\t\"contentHrefList\": [{\n" +
                "\t\t\t\"end\": 29,\n" +
                "\t\t\t\"page\": 3,\n" +
                "\t\t\t\"start\": 23,\n" +
                "\t\t\t\"url\": \"\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"end\": 51,\n" +
                "\t\t\t\"page\": 3,\n" +
                "\t\t\t\"start\": 47,\n" +
                "\t\t\t\"url\": \"\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"end\": 73,\n" +
                "\t\t\t\"page\": 10,\n" +
                "\t\t\t\"start\": 69,\n" +
                "\t\t\t\"url\": \"\"\n" +
                "\t\t}],\n" +
                "\t\t\"desc\": \"这里是缩略消息\",\n" +
                "\t\t\"imgJumpUrl\": \"https:\\/\\/www.baidu.com\",\n" +
                "\t\t\"imgUrl\": \"https:\\/\\/oss.app.example\\/res\\/BannerBean\\/banner_1683254983.png\",\n" +
                "\t\t\"msgId\": \"3323a2bb7ea9412998229c4ab0e5c5f7\",\n" +
                "\t\t\"random\": 1686907127276,\n" +
                "\t\t\"timeStamp\": 1686907127,\n" +
                "\t\t\"unReadState\": 0\n" +
                "\t},\n" +
                "\t\"type\": \"SystemNotice\",\n" +
                "\t\"uid\": \"766997499A38CF840F2430C51BD4AE1F\"\n" +
                "}";

        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString gives the body object back as JSON text; it is parsed again so fields can
            // be added, then put back as an object rather than as a string.
            String body = jsonObject.optString("body");
            JSONObject jsonObject1 = new JSONObject(body);
            jsonObject1.put("pushTitle", "推送标题");
            jsonObject1.put("pushContent", "推送内容");
            jsonObject.put("body", jsonObject1);
            String toString = jsonObject.toString();
            AppLog.logFlow("当前新组合的信息数据测试：" + toString);
            SystemMsg systemMsg = new Gson().fromJson(toString, SystemMsg.class);
            AppLog.logFlow("当前新组合的信息数据测试：" + systemMsg.getBody().getPushTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method, unlike the rest: returns sysMsg with pushTitle s and pushContent s1
     * merged into its body object. When sysMsg or its body is not valid JSON the JSONException is
     * logged and sysMsg comes back unchanged.
     */
    public String addPushInfo(String sysMsg, String s, String s1) {
        String content = sysMsg;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String body = jsonObject.optString("body");
            JSONObject jsonObject1 = new JSONObject(body);
            jsonObject1.put("pushTitle", s);
            jsonObject1.put("pushContent", s1);
            jsonObject.put("body", jsonObject1);
            content = jsonObject.toString();
            AppLog.logFlow("当前新组合的信息数据测试：" + content);
            // The Gson round trip only feeds the log line; the returned text is the JSON built
            // above.
            SystemMsg systemMsg = new Gson().fromJson(content, SystemMsg.class);
            AppLog.logFlow("当前新组合的信息数据测试：" + systemMsg.getBody().getPushTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Copies a notice's type and body fields into an FNewSystemMsg; missing body fields fall back
     * to "" or 0 through the opt getters, while invalid JSON in the message or its body gives
     * null.
     */
    public static FNewSystemMsg parseSystem(String s1) {
        try {
            JSONObject jsonObject = new JSONObject(s1);
            String type = jsonObject.optString("type");
            String body = jsonObject.optString("body");
            JSONObject jsonObjectBody = new JSONObject(body);
            String desc = jsonObjectBody.optString("desc");
            String imgJumpUrl = jsonObjectBody.optString("imgJumpUrl");
            String imgUrl = jsonObjectBody.optString("imgUrl");
            String msgId = jsonObjectBody.optString("msgId");
            int random = jsonObjectBody.optInt("random");
            long timeStamp = jsonObjectBody.optLong("timeStamp");
            int unReadState = jsonObjectBody.optInt("unReadState");

            FNewSystemMsg systemMsgBean = new FNewSystemMsg();
            systemMsgBean.setType(type);
            systemMsgBean.setDesc(desc);
            systemMsgBean.setImgJumpUrl(imgJumpUrl);
            systemMsgBean.setImgUrl(imgUrl);
            systemMsgBean.setMsgId(msgId);
            systemMsgBean.setRandom(random);
            systemMsgBean.setTimeStamp(timeStamp);
            systemMsgBean.setUnReadState(unReadState);
            AppLog.logFlow("当前的系统消息类型：" + jsonObjectBody.optLong("timeStamp") + "_type:" + imgJumpUrl);
            return systemMsgBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the resource as an animated GIF through Glide, so resId must name a GIF; the request
     * follows the lifecycle of context.
     */
    public static void showGift(Context context, ImageView upPhoto, int resId) {
        com.bumptech.glide.Glide.with(context).asGif().load(resId).into(upPhoto);
    }

    //悬浮球最顶部位置
    public static int getHomeTopOutY(ImageView outIv) {
        // The top bound is minus half the ball's measured height, e.g. -60 for a 120 px ball. It
        // must run after layout: an unmeasured view has height 0, which yields 0 and is computed
        // again next time.
        if (outTopY == 0) {
            int height = AppUtil2.getScreenHeight(ActivityStack.getCurrentActivity()); //手机屏幕高度
            int topViewHeight = AppUtil2.dpToPxApp(54) + getStatusBarHeight(ActivityStack.getCurrentActivity()); //顶部栏目的高度
            int outHeight = (outIv.getMeasuredHeight() / 2); //一半的高度
            outTopY = -outHeight;
        }
        return outTopY;
    }

    //悬浮球最顶部位置
    public static int getHomeTopOutY(MyRoundImageView outIv) {
        // Same as the ImageView form, and both share outTopY, so whichever first runs with a
        // measured view fixes the value for both.
        if (outTopY == 0) {
            int height = AppUtil2.getScreenHeight(ActivityStack.getCurrentActivity()); //手机屏幕高度
            int topViewHeight = AppUtil2.dpToPxApp(54) + getStatusBarHeight(ActivityStack.getCurrentActivity()); //顶部栏目的高度
            int outHeight = (outIv.getMeasuredHeight() / 2); //一半的高度
            outTopY = -outHeight;
        }
        return outTopY;
    }


    //悬浮球最底部位置
    public static int getHomeBottomOutY(ImageView outIv) {
        // Screen height minus the top area of 54 dp plus the status bar, the 58 dp bottom tab and
        // half the ball: at density 3 with a 2400 px screen, a 100 px status bar and a 120 px ball
        // this is 2400 - 262 - 174 - 60 = 1904.
        if (outBottomY == 0) {
            int height = AppUtil2.getScreenHeight(ActivityStack.getCurrentActivity()); //手机屏幕高度
            int topViewHeight = AppUtil2.dpToPxApp(54) + getStatusBarHeight(ActivityStack.getCurrentActivity()); //顶部栏目的高度
            int outHeight = (outIv.getMeasuredHeight() / 2);
            int bottomTabHeight = AppUtil2.dpToPxApp(58);
            outBottomY = height - topViewHeight - bottomTabHeight - outHeight;
        }
        return outBottomY;
    }

    //悬浮球最底部位置
    public static int getHomeBottomOutY(MyRoundImageView outIv) {
        // Twin of the ImageView form sharing outBottomY; the first computed value stays for the
        // process, so later screen size changes do not update it.
        if (outBottomY == 0) {
            int height = AppUtil2.getScreenHeight(ActivityStack.getCurrentActivity()); //手机屏幕高度
            int topViewHeight = AppUtil2.dpToPxApp(54) + getStatusBarHeight(ActivityStack.getCurrentActivity()); //顶部栏目的高度
            int outHeight = (outIv.getMeasuredHeight() / 2);
            int bottomTabHeight = AppUtil2.dpToPxApp(58);
            outBottomY = height - topViewHeight - bottomTabHeight - outHeight;
        }
        return outBottomY;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // A height found once is kept; the 90 px fallback used when no context is available or the
        // lookup fails is not kept, so a later call tries again.
        if (barHeight != 0) { //第二次进来不用再次计算
            return barHeight;
        }
        if (context == null) {
            context = ActivityStack.getApplication();
        }
        if (context == null) {
            return 90;
        }
        try {
            // getIdentifier gives 0 when the system dimen is absent; getDimensionPixelSize(0) then
            // throws Resources.NotFoundException, which lands in the catch and returns the
            // fallback.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            barHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return 90;
        }
        return barHeight;
    }

    /**
     * 首页顶部高度
     */
    public static int getTopHeight(Activity activity) {
        // 50 dp plus the status bar, kept after the first call; at density 3 with a 100 px bar
        // that is 250 px.
        if (topHeight == 0) {
            topHeight = AppUtil2.dpToPxApp(50) + getStatusBarHeight(activity);
        }
        return topHeight;
    }

    public static void showRewardTaskTip(Activity activity) {

    }


    public static void updateSayHello(Activity activity, boolean addTime) {

    }

    public static void updateOnlineNotifyGirl(Activity activity, boolean need) {

    }

    /**
     * Uses the cached service url only when it contains kefuapi, otherwise the fixed help-centre
     * address; in both cases the user id is appended with &uid=, so the chosen url must already
     * carry a query string.
     */
    public static void startCustomerWeb(Activity activity) {
        CacheData cacheData = CacheData.INSTANCE;
        long userId = cacheData.getMUserId();
        String url = cacheData.getServiceUrl();
        if (TextUtils.isEmpty(url)) {
            url = "https://kefuapi.support.example/me/help-center/index?ver=2.0&appid=YOUR_APP_ID";
        } else {
            if (!url.contains("kefuapi")) {
                url = "https://kefuapi.support.example/me/help-center/index?ver=2.0&appid=YOUR_APP_ID";
            }
        }
        url = url + "&uid=" + userId;
        HashMap map = new HashMap();
        map.put("myWebUrl", url);
        AppUtil2.startActivityWithMap(activity, CustomerWeb.class, map);
    }

    /**
     * True when d1 lies at least one full day after d2. The format and parse round trip drops
     * milliseconds, and the integer division by 86 400 000 ms truncates: 36 hours gives 1 and
     * true, 23 hours gives 0 and false, and d1 before d2 gives a value of 0 or less and false.
     */
    public static boolean isExpired(long d1, long d2) {
        AppLog.logInfo("判断消息是否过期：" + "d1=" + d1 + "_d2=" + d2);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dd1 = sdf.format(d1);
            String dd2 = sdf.format(d2);
            SimpleDateFormat y2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = y2.parse(dd1);
            Date date2 = y2.parse(dd2);
            long l = date1.getTime() - date2.getTime();
            long aa = l / (24 * 60 * 60 * 1000);
            AppLog.logInfo("判断消息是否过期：" + "diff=" + l + "_days=" + aa);
            return aa > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 对方手机时间不正确时提示，否则直接回调
     */
    public static void checkCallOut(Activity activity, CallbackInt callback) {
        // When VideoCallManager has flagged the peer's clock as off, a confirm dialog is shown and
        // the callback goes to it; otherwise the callback receives 0 at once with no dialog.
        if (VideoCallManager.timeGapExceeded) {
            new ConfirmDialog().show(activity, "通话提醒",
                    "由于对方当前手机时间不是正确的北京时间，暂时无法接听视频。请提醒ta在“设置->日期和时间”页面打开“自动设置时间”开关后再试",
                    "我知道了", callback);
        } else {
            callback.onBack(0);
        }
    }

    /**
     * 启用视频直播界面
     */
    public static void startAnswerActivity(Activity activity, ImMsgInfo imMsgInfo) {
        // Handles a call signalling message before opening the answer page. Event 3 clears the
        // subscription flag, stops ringing and posts a CallActionEvent with 0; event 6 passes the
        // invite to the app's call service; message type 5 also clears the calling flag and posts
        // 5. None of these checks returns, so the page start below still follows them.
        AppLog.logFlow("音视频消息_回调消息：" + imMsgInfo.getEventType() + " " + imMsgInfo.getMsgType());
        if (imMsgInfo.getEventType() == 3) {
            AppState.isSubscribed = false;
            RingtoneManager.getInstance().resetRinging();
            EventBus.getDefault().post(new CallActionEvent(imMsgInfo.getUserId(), 0));
        }
        if (imMsgInfo.getEventType() == 6) {
            App.Companion.getCallService().handleInvite(imMsgInfo.getInviteId(), imMsgInfo.getUserId());
        }
        if (imMsgInfo.getMsgType() == 5) {
            IMAgent.isCalling = false;
            AppState.isSubscribed = false;
            RingtoneManager.getInstance().resetRinging();
            EventBus.getDefault().post(new CallActionEvent(imMsgInfo.getUserId(), 5));
            AppLog.logFlow("音视频消息_回调消息：关闭：" + imMsgInfo.getUserId());
        }
        // A zero timestamp, or one that CallComing judges out of time, is only logged here.
        if (imMsgInfo.getTimeStamp() == 0) {
            AppLog.logFlow("音视频消息_回调消息：通话超时1");
        }
        if (CallComing.isOutCallTime(imMsgInfo.getTimeStamp())) {
            AppLog.logFlow("音视频消息_回调消息：通话超时");
        }
        // With an activity, both call flags are set before the answer page starts, carrying
        // avatar, nickname, user id, call type, entry time and gender as extras.
        if (activity != null) {
            AppState.isSubscribed = true;
            IMAgent.isCalling = true;
            AppLog.logFlow("音视频消息_回调消息：调起接听页面");
            AppLog.logFlow("启动AnswerActivity 5");
            Intent intent = new Intent(activity, AnswerActivity.class);
            intent.putExtra("user_avatar", imMsgInfo.getIcoUrl());
            intent.putExtra("user_nick", imMsgInfo.getSenderName());
            intent.putExtra("user_id", imMsgInfo.getUserId());
            intent.putExtra("video_type", imMsgInfo.getMsgType());
            intent.putExtra("enter_time", System.currentTimeMillis());
            intent.putExtra("gender", imMsgInfo.getGender());
            activity.startActivity(intent);
        }
    }

    /**
     * 停止动画
     */
    public static void stopAnimation(SVGAImageView imageView) {
        // Only a running animation is stopped: stopAnimation ends the SVGA playback and
        // clearAnimation drops any view animation. Failures are logged and swallowed.
        try {
            if (null != imageView && imageView.isAnimating()) {
                AppLog.logFlow("播放动画 回收");
                imageView.stopAnimation();
                imageView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放动画
     */
    public static void playAnimation(SVGAImageView imageView) {
        // Starts only when not already running, so repeated calls do not restart playback from the
        // beginning.
        try {
            AppLog.logFlow("播放动画 准备");
            if (null != imageView && !imageView.isAnimating()) {
                AppLog.logFlow("播放动画 播放");
                imageView.startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频封面
     */
    public static void playVideo(FixedTextureVideoView videoView, int videoW, String url, ResultCallback callback, int videoH) {
        // A path without http is turned into a full address through DataUtil.getPicPath, and an
        // empty url plays nothing; the current activity from ActivityStack serves as context.
        if (!TextUtils.isEmpty(url)) {
            String videoUrl = url;
            if (!url.contains("http")) {
                videoUrl = DataUtil.getPicPath(ActivityStack.getApplication(), url);
            }
            AppLog.logInfo("打开视频链接:" + videoUrl);
            playVideo(ActivityStack.getCurrentActivity(), videoView, videoUrl, videoW, callback, videoH);
        }
    }

    /**
     * Plays the video through the local caching proxy, looping and muted, and reports 1 to the
     * callback when the first frame renders.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void playVideo(Context context, FixedTextureVideoView videoView, String url, int videoW, ResultCallback callback, int videoH) {
        if (videoView == null || TextUtils.isEmpty(url)) return;
        // Without a proxy server from VideoPlayer the video is not played at all.
        HttpProxyCacheServer proxyCache = VideoPlayer.getInstance().getCache(context);
        if (proxyCache == null) return;
        try {
            // getProxyUrl gives a local address that serves the remote file while caching it, or
            // the cached file once it is fully downloaded.
            String proxyUrl = proxyCache.getProxyUrl(url);
            videoView.setVideoPath(proxyUrl);
            videoView.requestFocus();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener; resetOnError is called on the view first.
            videoView.setOnErrorListener((MediaPlayer mediaPlayer, int what, int extra) -> {
                videoView.resetOnError();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.setOnPreparedListener((mediaPlayer) -> {
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                // Volume 0 on both channels mutes the preview.
                mediaPlayer.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                // Only the rendering-start info code reaches the callback; returning true for
                // every code marks each info event as handled.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (callback != null) {
                        callback.onResult(1);
                    }
                }
                return true;
            });

            // On a size change playback pauses while the view is fixed to videoW by videoH, or to
            // a videoW square when videoH is 0 or negative, and then resumes.
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                mp.pause();
                if (videoH > 0) {
                    AppLog.logInfo("视频播放高度：" + videoH);
                    videoView.setFixedSize(videoW, videoH);
                } else {
                    videoView.setFixedSize(videoW, videoW);
                }
                videoView.invalidate();
                mp.start();
            });
        });
    }

    /**
     * 开启相册
     */
    public static void openAlbum(AppCompatActivity activity) {
        // Runs only after storage read and write permissions are granted. The selector offers
        // images and videos, with videos limited to 5 to 60 seconds, selection mode 1 and preview
        // turned off on Huawei Q devices; the result returns to activity under request code 188,
        // which its result handler must match.
        PermissionUtils.requestPermissions(activity, () -> {
            try {
                boolean huaweiQ = FSettingUtil.INSTANCE.isHuaweiQ();
                AppUtil2.createSelector(activity, SelectMimeType.ofAll(), false)
                        .setFilterVideoMaxSecond(60)
                        .setFilterVideoMinSecond(5)
                        .setImageEngine(GlideImageLoader.getInstance())
                        .setSelectionMode(1)
                        .isPreviewImage(!huaweiQ)
                        .forResult(188);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showToast("打开相册异常");
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }


    /**
     * 设置标签图标
     */
    public static void setGiftTagStatus(int activityStatus, ImageView img) {
        // A negative status or a null view leaves the icon untouched; 0 hides it and any positive
        // status shows it.
        if (activityStatus < 0) return;
        if (img == null) return;
        if (activityStatus == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the close overlay without a parent, so the root's layout parameters from XML are
     * not applied until it is added to a container; both text views get the same tip. Gives null
     * for a missing or finishing activity or when inflation fails.
     */
    public static View getVideoCloseViewBg(Activity context, String tip) {
        if (context == null || context.isFinishing()) return null;
        View view;
        try {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.fjsl_video_close_view, null);
            TextView tvBig = view.findViewById(R.id.videoCloseTvBig);
            TextView tvSmall = view.findViewById(R.id.videoCloseTvSmall);
            tvBig.setText(tip);
            tvSmall.setText(tip);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes the first occurrence of key clickable and coloured, without underline: in "read the
     * terms" with key "terms" the span covers indexes 9 to 14. key must occur in content, since an
     * index of -1 makes setSpan throw, and color must be a string parseColor accepts.
     */
    public static void setTextHighLight(TextView tv, String content, String key, String color, ResultCallback callback) {
        SpannableString string = new SpannableString(content);
        int findIndex = content.indexOf(key);
        int size = key.length();
        int startIndex = findIndex;
        int endIndex = startIndex + size;
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onResult(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(string);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it onClick
        // is not called.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Reopens the call page through VideoCallManager. It does nothing for a null activity, during
     * an active call, when AppState.isSelected or IMAgent.isCalling is false, or when the
     * activity's name contains a filterPageList entry.
     */
    public static void restartAnswerActivity(Activity activity) {
        if (activity == null) return;
        if (ActivityTracker.isInCall()) {
            return;
        }
        AppLog.logFlow("重启电话接听页面:" + AppState.isSelected + "_" + IMAgent.isCalling);
        if (!AppState.isSelected || !IMAgent.isCalling) return;
        String activityName = AppUtil2.getActivityName(activity);
        if (TextUtils.isEmpty(activityName)) return;
        for (String item : filterPageList) {
            if (activityName.contains(item)) {
                return;
            }
        }
        // The flag is cleared before resuming, so one selection leads to at most one resume
        // attempt, even when resumeCallPage throws.
        AppState.isSelected = false;
        AppLog.logFlow("启动AnswerActivity 7");
        AppLog.logFlow("重启电话接听页面");
        try {
            VideoCallManager.resumeCallPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通知
     */
    public static void startCallBeforePage(Activity context) {
        // Starts a new instance of the top activity's class, or of MainActivity when there is no
        // top activity, from the given context; no flags are set, so the manifest launch modes
        // decide whether an existing instance is reused.
        Activity activity = ActivityTracker.getTopActivity();
        Class<?> cls = MainActivity.class;
        if (activity != null) {
            AppLog.logFlow("拨打电话的页面：标记");
            cls = activity.getClass();
        }
        try {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * groupId is not used; only userId and userName go to openSingleChat.
     */
    public static void startChatActivity(long userId, String groupId, String userName) {
        ChatUiHelper.INSTANCE.openSingleChat(userId, userName);
    }

    /**
     * A chatUserId that is missing or does not parse to a non-zero long ends here. A non-empty
     * chatGroupId opens the group chat of the cached family entrance, otherwise the single chat
     * with that user opens.
     */
    public static void startChatActivity(Intent intent) {
        AppLog.logFlow("来电消息处理 startChatActivity: " + intent.getStringExtra("fromPage"));
        if (toLong(intent.getStringExtra("chatUserId")) == 0) return;
        String userId = intent.getStringExtra("chatUserId");
        String groupId = intent.getStringExtra("chatGroupId");
        AppLog.logFlow("来电消息处理 start chatActivity:" + intent.getStringExtra("chatUserName") + "_" + userId);
        if (!TextUtils.isEmpty(groupId)) {//群消息
            ChatUiHelper.openFamilyChat(AppDataCache.INSTANCE.getFamilyGroupEntrance().getFamilyId(), groupId);
        } else {
            ChatUiHelper.INSTANCE.openSingleChat(toLong(userId), null);
        }
    }

    /**
     * Routes a notification tap to MainActivity. The user id is read from user_id, then from
     * userId; without a usable id the home page opens with the plain intent and no chat extras.
     */
    public static void startHomeActivity(Activity activity, Intent po) {
        HomePageManager pageManager = new HomePageManager();
        Intent intent = new Intent(activity, MainActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        AppLog.logFlow("来电消息处理 starHomeActivity: " + po.getStringExtra("fromPage"));
        String id = po.getStringExtra("user_id");
        if (TextUtils.isEmpty(id)) {
            id = po.getStringExtra("userId");
        }
        if (toLong(id) == 0) {
            AppLog.logFlow("startExistHomePage notify userId null");
            pageManager.startExistHomePage(activity, intent);
            return;
        }
        AppLog.logFlow("HomePage_来电消息处理 start activity");
        // Both AppState flags are set before MainActivity starts with the chat extras.
        AppState.isHostReady = true;
        AppState.isMuted = true;
        chatInfo.setId(id);
        chatInfo.setChatName(po.getStringExtra("userName"));
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        intent.putExtra("chat_info", chatInfo);
        intent.putExtra("chatGroupId", po.getStringExtra("groupId"));
        intent.putExtra("chatUserId", id);
        intent.putExtra("chatUserName", po.getStringExtra("userName"));
        intent.putExtra("fromPage", "notify");
        // A new action per call makes each intent differ under Intent.filterEquals from any
        // earlier one; NEW_TASK with CLEAR_TASK replaces the existing task.
        intent.setAction("" + System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppLog.logFlow("startExistHomePage by notify");
        pageManager.startExistHomePage(activity, intent);
    }

    /**
     * 从通知入口进入首页界面
     */
    public static void startHomeFromNotify(Activity activity, boolean isFinishSelf) {
        // Adds fromPage notify to the intent, and the caller is finished after the start request
        // only when isFinishSelf is set; failures are logged.
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("fromPage", "notify");
            activity.startActivity(intent);
            if (isFinishSelf) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag is only used in the log line; the caller is finished after the start request when
     * isFinishSelf is set.
     */
    public static void startRegisterActivity(Activity activity, boolean isFinishSelf, int flag) {
        try {
            AppLog.logFlow("当前的入口，注册" + flag);
            activity.startActivity(new Intent(activity, RegisterPageStyle2.class));
            if (isFinishSelf) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the login result goes to AppUtil2 and tracking first, then the login type is
     * stored, then the next page is chosen. Type 5 is tracked as a login and sets the login state
     * before VerifyRouter opens home; type 6 goes to woman real-name verification; any other type
     * is tracked as a registration and opens the register page.
     */
    public static void loginAfterLogic(Activity activity, long userId, int loginType) {
        CacheData data = CacheData.INSTANCE;
        AppLog.logInfo("登录状态-当前用户标识:" + loginType + " -实名认证状态：" + data.getVerifyType());
        AppUtil2.onLoginResult(activity, loginType);
        if (ServerConfig.isTrackEnabled()) {
            // The tracker is initialised only when the server enables tracking, while the account
            // calls below run in either case.
            TrackAgent.init(ServerConfig.getTrackAppId(), "uib_fjsl_rongyao");
        }
        if (loginType != 5) {
            TrackAgent.setRegisterWithAccountID(userId);
        } else {
            TrackAgent.setLoginSuccessBusiness(userId);
        }
        int verifyType = data.getVerifyType();
        AppLog.logFlow("ZyDomestic_登录认证状态：" + loginType + " 新旧认证：" + verifyType);
        UserInfoStore.saveLoginType(loginType);
        if (loginType == 6) {
            goToRealNameVerifyWoman(activity, "");
            return;
        }
        if (loginType != 5) {
            AppLog.logFlow("ZyDomestic_登录认证状态--进入注册页--" + loginType + "--认证状态= " + verifyType);
            startRegisterActivity(activity, false, 11);
        } else {
            UserPrefs.INSTANCE.setLoginState(true);
            AppLog.logFlow("ZyDomestic_登录认证状态--进入首页--" + loginType + "--认证状态= " + verifyType);
            VerifyRouter.startHome(activity, 6, true, 10);
        }
    }

    /**
     * Same as loginAfterLogic except that type 6 has no verification branch and goes to the
     * register page like every other type but 5, and 66 is passed as the entry flag.
     */
    public static void loginAfterLogicNew(Activity activity, long userId, int loginType) {
        CacheData data = CacheData.INSTANCE;
        AppLog.logInfo("登录状态-当前用户标识:" + loginType + " -实名认证状态：" + data.getVerifyType());
        AppUtil2.onLoginResult(activity, loginType);
        if (ServerConfig.isTrackEnabled()) {
            TrackAgent.init(ServerConfig.getTrackAppId(), "uib_fjsl_rongyao");
        }
        if (loginType != 5) {
            TrackAgent.setRegisterWithAccountID(userId);
        } else {
            TrackAgent.setLoginSuccessBusiness(userId);
        }
        int verifyType = data.getVerifyType();
        UserInfoStore.saveLoginType(loginType);
        if (loginType != 5) {
            AppLog.logFlow("ZyDomestic_登录认证状态--进入注册页--" + loginType + "--认证状态= " + verifyType);
            startRegisterActivity(activity, false, 66);
        } else {
            UserPrefs.INSTANCE.setLoginState(true);
            AppLog.logFlow("ZyDomestic_登录认证状态--进入首页--" + loginType + "--认证状态= " + verifyType);
            VerifyRouter.startHome(activity, 6, true, 66);
        }
    }

    /**
     * A null activity does nothing; with isFinishSelf set the caller is finished after the start
     * request.
     */
    public static void startLoginActivity(Activity activity, Intent intent1, boolean isFinishSelf, int flag) {
        if (activity == null) return;
        try {
            AppLog.logFlow("当前的入口 登录：" + flag);
            Intent intent = intent1;
            if (intent == null) {
                intent = new Intent(activity, LoginActivity.class);
            } else {
                // A supplied intent keeps its extras and flags but is redirected to
                // LoginActivity.
                intent.setClass(activity, LoginActivity.class);
            }

            activity.startActivity(intent);
            if (isFinishSelf) {
                AppLog.logFlow("结束当前页面：" + activity.getClass().getSimpleName());
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startLoginActivity, a supplied intent is started as given and is not redirected to
     * MainActivity; only a null intent is replaced by one for MainActivity.
     */
    public static void startHomeActivity(Activity activity, Intent intent1, boolean isFinishSelf, int flag) {
        try {
            AppLog.logFlow("当前的入口 首页：" + flag);
            Intent intent = intent1;
            if (intent == null) {
                intent = new Intent(activity, MainActivity.class);
                intent.setClass(activity, MainActivity.class);
            }
            activity.startActivity(intent);
            if (isFinishSelf) {
                AppLog.logFlow("结束当前页面：" + activity.getClass().getSimpleName());
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the IM friendship manager for the friend info of userId and answers through callBackObj
     * later, not on return. The last non-null remark in the results wins; the callback gets null
     * when that remark is empty, equals chatName or the request fails, and the remark otherwise.
     */
    public static void getRemarkName(long userId, String chatName, CallBackObj callBackObj) {
        V2TIMManager.getFriendshipManager()
                .getFriendsInfo(Collections.singletonList("" + userId), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                        String remarkName = "";
                        for (V2TIMFriendInfoResult v2TIMFriendInfoResult : v2TIMFriendInfoResults) {
                            if (v2TIMFriendInfoResult == null) continue;
                            V2TIMFriendInfo v2TIMFriendInfo = v2TIMFriendInfoResult.getFriendInfo();
                            if (v2TIMFriendInfo != null) {
                                remarkName = v2TIMFriendInfo.getFriendRemark();
                                AppLog.logFlow("获取备注--成功1--名称：" + remarkName);
                                AppLog.logInfo("获取备注--成功1--id= " + v2TIMFriendInfo.getUserID() + "--nickName= " + v2TIMFriendInfo.getUserProfile().getNickName());
                            }
                        }
                        if (callBackObj != null) {
                            if (TextUtils.isEmpty(remarkName)) {
                                callBackObj.onBack(null);
                            } else {
                                if (remarkName.equals(chatName)) {
                                    callBackObj.onBack(null);
                                } else {
                                    callBackObj.onBack(remarkName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        AppLog.logFlow("获取备注--失败1--i= " + i + "--s= " + s);
                        if (callBackObj != null) {
                            callBackObj.onBack(null);
                        }
                    }
                });
    }

    /**
     * Looks up the C2C conversation whose id is the c2c_ prefix plus userId and only logs its
     * unread count or the error; nothing is returned or stored.
     */
    public static void getConversation(String userId) {
        AppLog.logFlow("获取会话消息 美女的消息未读数 id：" + userId);
        V2TIMManager.getConversationManager().getConversation("c2c_" + userId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onError(int i, String s) {
                AppLog.logFlow("获取会话消息 美女的消息未读数：error:" + s);
            }

            @Override
            public void onSuccess(V2TIMConversation conversation) {
                AppLog.logFlow("获取会话消息 美女的消息未读数 确认：" + conversation.getUnreadCount());
            }
        });
    }

    /**
     * Reverses getAlbumUrlPath for full album addresses: the text after personal_img/ is taken,
     * then the part after the first underscore, so a tail of personal_img/123_abc.jpg gives
     * abc.jpg. Text without http or without that folder comes back unchanged.
     */
    public static String splitAlbumData(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("http") && url.contains("personal_img/")) {
            url = url.split("personal_img/")[1];
            if (url.contains("_")) {
                // split("_")[1] keeps only the second piece, so 123_a_b.jpg would give a.
                url = url.split("_")[1];
            }
        }
        return url;
    }

    /**
     * Builds a full album address from a bare file name: for user 123, abc.jpg becomes the source
     * domain followed by personal_img/123_abc.jpg. A path containing http is kept as is, and an
     * empty one gives null.
     */
    public static String getAlbumUrlPath(Context context, String path, long userId) {
        AppLog.logInfo("图片:" + path);
        if (!AppUtil2.isNullString(path)) {
            if (!path.contains("http")) {
                // The user-id check is a plain contains, so a name that already holds those digits
                // anywhere gets no prefix.
                if (!path.contains(String.valueOf(userId))) {
                    path = userId + "_" + path;
                }
                if (!path.contains("personal_img/")) {
                    path = "personal_img/" + path;
                }
                path = DataUtil.getSourceDomain(context) + path;
            }
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Clears AppState.isRefreshing, stops the player if it is playing and releases it; a released
     * player cannot be used again, so the field is set to null.
     */
    public static void stopVoice() {
        try {
            AppState.isRefreshing = false;
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放语音
     */
    public static void playVoice(Activity activity, String url) {
        // Stops and releases any earlier clip first, then sets the flag for the new one; a
        // relative url is completed with the source domain before loading.
        try {
            stopVoice();
            AppState.isRefreshing = true;
            player = new MediaPlayer();

            String voiceUrl = getUrlPath(activity, url);
            AppLog.logFlow("播放语音文件路径:" + voiceUrl);
            AppLog.logFlow("播放语音状态:准备");
            player.setDataSource(voiceUrl);
            // prepareAsync returns at once, and playback starts in the prepared listener once
            // loading finishes.
            player.prepareAsync();
            player.setOnPreparedListener((mp) -> {
                try {
                    AppLog.logFlow("播放语音状态:开始");
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every toast in this class goes through ErrorToast.
     */
    public static void showToast(String text) {
        ErrorToast.showErrorToast(text);
    }

    public static void showRefuseDialog(Activity activity, String msg) {
        // A missing or finishing activity is replaced by the result of ActivityUtils.getTopActivity(). If that one is
        // unusable too, no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow("EventTask_activity null");
            activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                AppLog.logFlow("EventTask_activity null2");
                AppLog.logFlow("EventTask_activity show2");
                if (activity != null && !activity.isFinishing()) {
                    startShowRefuseDialog(activity, msg);
                }
                return;
            }
        }
        AppLog.logFlow("EventTask_activity show1");
        startShowRefuseDialog(activity, msg);
    }

    /**
     * Clears AppState.isOffline before IMAgent releases its state.
     */
    public static void recycleOnLoginPage() {
        AppState.isOffline = false;
        IMAgent.recycle();
    }

    /**
     * Puts text on the clipboard with the label text and confirms with a fixed toast; on failure
     * the error is logged and no toast appears.
     */
    public static void copyData(Activity activity, String text) {
        try {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", text);
            cmb.setPrimaryClip(mClipData);
            showToast("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy with a caller-chosen toast text.
     */
    public static void copyData(Activity activity, String text, String toast) {
        try {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", text);
            cmb.setPrimaryClip(mClipData);
            showToast(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams source into target in 1 KiB chunks, creating or overwriting target. Errors are
     * logged rather than thrown, so a failure part way leaves a partial target; both streams are
     * closed in the finally block.
     */
    public static void copyFileToTargetFile(File source, File target) {
        AppLog.logInfo("复制图片到指定地址---$source---$target");
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the app context from getContext to look up the source domain.
     */
    public static String getUrlPath(String path) {
        return getUrlPath(getContext(), path);
    }

    /**
     * Relative paths get the source domain in front with no separator added; anything containing
     * http is kept, and an empty path gives null.
     */
    public static String getUrlPath(Context context, String path) {
        if (!AppUtil2.isNullString(path)) {
            if (!path.contains("http")) {
                path = DataUtil.getSourceDomain(context) + path;
            }
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Builds the dress resource address as domain/res/dress/name.webp; File.separator is "/" on
     * Android, so the parts join with slashes. An empty name gives "" rather than null.
     */
    public static String getIconCoverUrl(Activity activity, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String sourceDomain = DataUtil.getSourceDomain(activity);
        String separator = File.separator;
        return sourceDomain + separator + "res" + separator + "dress" + separator + name + ".webp";
    }

    /**
     * Prefers the context held by App and falls back to ActivityStack's application; null comes
     * back only when reading App's context throws.
     */
    public static Context getContext() {
        try {
            Context context = App.Companion.getContext();
            return context == null ? ActivityStack.getApplication() : context;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a view id by name in this package, so "topViewTitle" gives the value of
     * R.id.topViewTitle and an unknown name gives 0. The first non-null activity's Resources are
     * kept, so later calls may pass null.
     */
    public static int getResourceId(Activity context, String idName) {
        if (resources == null && context != null) {
            resources = context.getResources();
        }
        if (resources != null) {
            return resources.getIdentifier(idName, "id", "com.fjshanlian.yikuo");
        }
        return 0;
    }

    /**
     * Sizes a placeholder view with id stateBar to the status bar height; nothing changes when the
     * layout lacks that view or the reported height is 0.
     */
    public static void initStateBarHeight(Activity activity) {
        View stateBar = activity.findViewById(R.id.stateBar);
        if (stateBar != null) {
            int height = com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
            ViewGroup.LayoutParams params = stateBar.getLayoutParams();
            if (height > 0 && params != null) {
                params.height = height;
                stateBar.setLayoutParams(params);
            }
        }
    }

    /**
     * Turns on the analytics SDK's logging only in test mode, initialises it for phones with the
     * key from ServerConfig, then enables automatic page collection and process event collection;
     * failures are logged and startup carries on.
     */
    public static void initUm(Context mContext) {
        try {
            /* 设置是否显示log */
            UMConfigure.setLogEnabled(ServerConfig.testMode);
            /* UMConfigure初始化 */
            UMConfigure.init(mContext, ServerConfig.getAnalyticsId(), "uib_fjsl_rongyao", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
            /* 设置页面采集模式 */
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            /* 设置自定义事件自动采集 */
            UMConfigure.setProcessEvent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the nickname on one line with an end ellipsis. The red gradient wins when both flags
     * are set, and with neither the dark gradient is used; an empty name or a null view changes
     * nothing.
     */
    public static void setNickName(String nickName, TextView tv_nickname, boolean isShade, boolean isRedBlue) {
        if (!TextUtils.isEmpty(nickName) && tv_nickname != null) {
            tv_nickname.setMaxLines(1);
            tv_nickname.setEllipsize(TextUtils.TruncateAt.END);
            tv_nickname.setText(nickName);
            if (isRedBlue) {
                AppUtil2.setRedGradient(tv_nickname);
            } else if (isShade) {
                AppUtil2.setPurpleGradient(tv_nickname);
            } else {
                AppUtil2.setDarkGradient(tv_nickname);
            }
        }
    }

    /**
     * Same as the form above, with the width also limited to maxEms.
     */
    public static void setNickName(String nickName, TextView tv_nickname, boolean isShade, boolean isRedBlue, int maxEms) {
        if (!TextUtils.isEmpty(nickName) && tv_nickname != null) {
            tv_nickname.setMaxEms(maxEms);
            tv_nickname.setMaxLines(1);
            tv_nickname.setEllipsize(TextUtils.TruncateAt.END);
            tv_nickname.setText(nickName);

            if (isRedBlue) {
                AppUtil2.setRedGradient(tv_nickname);
            } else if (isShade) {
                AppUtil2.setPurpleGradient(tv_nickname);
            } else {
                AppUtil2.setDarkGradient(tv_nickname);
            }
        }
    }

    /**
     * Caps both views at 5 ems before the shared logic runs.
     */
    public static void setVipNickNameFive(boolean isOpenShade, String nickname, TextView tv_nickname, TextView tv_nickname_shade, boolean isRedBlue) {
        tv_nickname.setMaxEms(5);
        tv_nickname_shade.setMaxEms(5);
        setVipNickName(isOpenShade, nickname, tv_nickname, tv_nickname_shade, isRedBlue, 5);
    }


    /**
     * 设置昵称显示（幻影）
     */
    public static void setVipNickName(boolean isOpenShade, String nickname, TextView tv_nickname, TextView tv_nickname_shade, boolean isRedBlue) {
        // 7-em form; each view is null-checked here, while the shared method returns early when
        // either is null.
        if (tv_nickname != null) tv_nickname.setMaxEms(7);
        if (tv_nickname_shade != null) tv_nickname_shade.setMaxEms(7);
        setVipNickName(isOpenShade, nickname, tv_nickname, tv_nickname_shade, isRedBlue, 7);
    }

    /**
     * Uses two overlaid views: a gradient style goes on the shade view, which is shown alone,
     * while the plain style puts the main colour on the other view and hides the shade. The red
     * flag wins over the shade flag.
     */
    public static void setVipNickName(boolean isOpenShade, String nickname, TextView tv_nickname, TextView tv_nickname_shade, boolean isRedBlue, int maxEm) {
        if (TextUtils.isEmpty(nickname) || tv_nickname == null || tv_nickname_shade == null)
            return;
        tv_nickname.setMaxLines(1);
        tv_nickname.setEllipsize(TextUtils.TruncateAt.END);
        tv_nickname_shade.setMaxLines(1);
        tv_nickname_shade.setEllipsize(TextUtils.TruncateAt.END);
        if (isRedBlue) {
            tv_nickname_shade.setText(nickname);
            tv_nickname_shade.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.GONE);
            AppUtil2.setRedGradient(tv_nickname_shade);
        } else {
            if (isOpenShade) {
                tv_nickname_shade.setText(nickname);
                tv_nickname_shade.setVisibility(View.VISIBLE);
                tv_nickname.setVisibility(View.GONE);
                AppUtil2.setPurpleGradient(tv_nickname_shade);
            } else {
                tv_nickname.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2));
                tv_nickname.setText(nickname);
                tv_nickname.setVisibility(View.VISIBLE);
                tv_nickname_shade.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens woman real-name verification with from as the fromActivity extra; a null activity does
     * nothing.
     */
    public static void goToRealNameVerifyWoman(Activity activity, String from) {
        if (activity == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromActivity", from);
        AppUtil2.startActivityWithExtras(activity, RealNameVerifyWomanActivity.class, map, false);
    }

    /**
     * An empty webUrl falls back to the cached auth url, and with neither nothing opens; the page
     * is the screenshot-blocking web view.
     */
    public static void gotoMyRealPersonVerifyWebView(Activity activity, String webUrl) {
        HashMap<String, Object> resultMap = new HashMap<>(1);
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = CacheData.INSTANCE.getAuthUrl();
        }
        if (TextUtils.isEmpty(webUrl)) return;
        resultMap.put(WebCacheConfig.URL_KEY, webUrl);
        AppUtil2.startActivityWithExtras(activity, MyWebViewNoScreenshots.class, resultMap, false);
    }

    /**
     * Builds a cancelable, centred, full-width dialog from the refuse layout, shows msg trimmed,
     * and closes it from the I-know button. show() is wrapped so an exception from it, such as on
     * a closing window, is logged.
     */
    private static void startShowRefuseDialog(Activity activity, String msg) {
        CommonDialog refuseDialog = new CommonDialog.CustomDialogBuilder(activity)
                .setContentLayout(R.layout.fjsl_refuse_remind_view)
                .setCancelable(true)
                .setGravityCenter()
                .setFullWidth()
                .build();
        TextView tv_content = (TextView) refuseDialog.getView(R.id.refuseDialogContent);
        tv_content.setText(msg.trim());
        TextView tv_iKnow = (TextView) refuseDialog.getView(R.id.refuseDialogIKnow);
        tv_iKnow.setOnClickListener((view) -> {
            try {
                refuseDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            refuseDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list in place: entries whose relation has K set come first, and within each group
     * a larger H comes first. A missing relation counts as K false and H 0, so it sinks to the end
     * of the other group; for example (true,5), (false,9), (true,7) becomes (true,7), (true,5),
     * (false,9).
     */
    public static void startSortConversation(List<IntimateBean> results) {
        results.sort((o1, o2) -> {
            Relation relation1 = o1.getRelation();
            Relation relation2 = o2.getRelation();

            boolean isVip1 = false;
            boolean isVip2 = false;
            long time1 = 0;
            long time2 = 0;

            if (relation1 != null) {
                isVip1 = relation1.getK();
                time1 = relation1.getH();
            }
            if (relation2 != null) {
                isVip2 = relation2.getK();
                time2 = relation2.getH();
            }

            if (isVip1 != isVip2) {
                // Boolean.compare with the arguments swapped reverses the natural
                // false-before-true order, putting true first.
                return Boolean.compare(isVip2, isVip1);
            }
            return Long.compare(time2, time1);
        });
    }

    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A non-empty stored young-mode key opens the close page and returns true; an empty key
     * returns false with no navigation.
     */
    public static boolean checkYoungModel(Activity activity) {
        String pwd = AppPrefs.INSTANCE.getYoungModelKey();
        AppLog.logFlow("点击确认密码 checkYoungModel:" + pwd);
        if (!TextUtils.isEmpty(pwd)) {
            Intent intent = new Intent(activity, FYoungModeClosePage.class);
            AppLog.logFlow("点击确认密码 checkYoungModel 启动");
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 查询用户类型
     */
    public static long getUserGender() {
        // CacheData is read only while the cached gender is -1; a stored gender stays until
        // resetUserId runs.
        if (userGender == -1) {
            userGender = CacheData.INSTANCE.getMSex();
        }
        return userGender;
    }

    /**
     * 查询当前用户
     */
    public static long getUserId() {
        // 0 means unset, so a CacheData id of 0 is read again on every call.
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        return userId;
    }

    /**
     * 客服使用的用户ID，未生成时用当前时间戳
     */
    public static long getCustomerId() {
        // On first use the id is made from the current millisecond time and stored together with
        // the same digits as the name; getCustomerName instead stores the millis text from index 5
        // on, so whichever runs first decides the pair.
        CacheData cacheData = CacheData.INSTANCE;
        long customerId = cacheData.getCustomerId();
        if (customerId == 0L) {
            String time = String.valueOf(System.currentTimeMillis());
            customerId = toLong(time);
            cacheData.setCustomerId(customerId);
            cacheData.setCustomerName(time);
        }
        return customerId;
    }

    /**
     * 客服使用的用户名，未生成时用当前时间戳的后几位
     */
    public static String getCustomerName() {
        // Dropping the first five digits of a 13-digit millis string keeps the last 8, e.g.
        // 1234567890123 gives 67890123, which is also stored as the id.
        CacheData cacheData = CacheData.INSTANCE;
        String customerName = cacheData.getCustomerName();
        if (TextUtils.isEmpty(customerName)) {
            customerName = String.valueOf(System.currentTimeMillis()).substring(5);
            cacheData.setCustomerName(customerName);
            cacheData.setCustomerId(toLong(customerName));
        }
        return customerName;
    }

    /**
     * Fills AppState's server time from CacheData while it is 0; when no value is stored either,
     * the device clock is returned. The stored value comes back as it is, with no time added for
     * the period since it was saved.
     */
    public static long getServerTimeStamp() {
        if (AppState.serverTimestamp == 0L) {
            AppState.serverTimestamp = CacheData.INSTANCE.getTimestamp();
        }
        long timestamp = AppState.serverTimestamp;
        return timestamp == 0L ? System.currentTimeMillis() : timestamp;
    }

    /**
     * Never returns null: a null view or null text gives "".
     */
    public static String getEditText(EditText editText) {
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return "";
    }

    /**
     * Custom elements give their bytes decoded with the platform charset, UTF-8 on Android; text
     * elements give their text; any other element, or null content, gives "".
     */
    public static String getSystemData(V2TIMElem elem) {
        String data = "";
        if (elem instanceof V2TIMCustomElem) {
            V2TIMCustomElem customElem = (V2TIMCustomElem) elem;
            if (customElem.getData() != null) {
                data = new String(customElem.getData());
            }
        }
        if (elem instanceof V2TIMTextElem) {
            V2TIMTextElem textElem = (V2TIMTextElem) elem;
            if (textElem.getText() != null) {
                data = textElem.getText();
            }
        }
        return data;
    }

    /**
     * month is 1 to 12 and is shifted to Calendar's 0-based month. The day is set to 1 first,
     * because on the 31st a 30-day month would otherwise roll into the next month when the fields
     * are resolved; a leap-year February gives 29.
     */
    public static int getMonthMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Takes one path per item, trying real path, compressed path, path and cropped path in that
     * order; null items and items with none of these are skipped. Null or empty input gives null
     * rather than an empty list.
     */
    public static List<String> getPhotoLocalPath(List<LocalMedia> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : list) {
            if (media == null) continue;
            if (!TextUtils.isEmpty(media.getRealPath())) {
                paths.add(media.getRealPath());
                continue;
            }
            if (!TextUtils.isEmpty(media.getCompressPath())) {
                paths.add(media.getCompressPath());
                continue;
            }
            if (!TextUtils.isEmpty(media.getPath())) {
                paths.add(media.getPath());
                continue;
            }
            if (!TextUtils.isEmpty(media.getCutPath())) {
                paths.add(media.getCutPath());
            }
        }
        return paths;
    }

    /**
     * Same result as getPhotoLocalPath.
     */
    public static List<String> getPicPath(List<LocalMedia> list) {
        return getPhotoLocalPath(list);
    }

    /**
     * True only when path is non-empty and a file exists there; a miss with a non-null activity
     * also shows the upload-failed toast.
     */
    public static boolean hasFile(Activity activity, String path) {
        boolean exists = false;
        try {
            if (!TextUtils.isEmpty(path)) {
                exists = new File(path).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!exists && activity != null) {
            showToast("图片上传异常，请稍后重试");
        }
        return exists;
    }

    /**
     * A missing file reports null at once. After compression a null or String result falls back to
     * the original file, a File result is used as it is and any other result gives null; the
     * callback gets the file only when it exists on disk.
     */
    public static void compressImage(Activity activity, String path, FileCallback callback) {
        if (!hasFile(activity, path)) {
            if (callback != null) {
                callback.onComplete(null);
            }
            return;
        }
        PicUploadManager.INSTANCE.compressPic(activity, path, result -> {
            File file;
            if (result == null || result instanceof String) {
                file = new File(path);
            } else if (result instanceof File) {
                file = (File) result;
            } else {
                file = null;
            }
            if (callback != null) {
                if (file != null && file.exists()) {
                    callback.onComplete(file);
                } else {
                    callback.onComplete(null);
                }
            }
        });
    }

    /**
     * True for manufacturer huawei in any letter case on SDK 29 or above, which is Android 10 (Q).
     */
    public static boolean isHuaWeiQ() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return TextUtils.equals("huawei", manufacturer.toLowerCase()) && Build.VERSION.SDK_INT >= 29;
    }

    /**
     * The pattern allows zero or more digits over the whole string, so "" gives true, "123" true,
     * and "-1" or "1.5" false; null input throws.
     */
    public static Boolean isNumber(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Finds an image in the external MediaStore by file name, the part after the last slash, and
     * returns the content uri of the first matching row; no match gives null, and so does any
     * exception, including one from a null cursor.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            Cursor cursor2 = context.getContentResolver().query(mediaUri, null, MediaStore.Images.Media.DISPLAY_NAME + "= ?", new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
            cursor = cursor2;
            Uri uri = null;
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(mediaUri, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            }
            cursor.close();
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Divides the size by a fixed font factor and multiplies by the screen's height-to-width
     * ratio, both kept after the first call: on a 2400 by 1080 screen the ratio is 2.2222, so 14
     * gives 14 / 2.0777779 * 2.2222, about 14.97.
     */
    public static float getFontSize(Context context, int sizeValue) {
        if (fontScale == 0) {
            fontScale = 2.0777779f;
        }
        if (screenScale == 0) {
            screenScale = FSystemUtil.getHeightPx(context) / (float) FSystemUtil.getWidthPx(context);
        }
        return (sizeValue / fontScale) * screenScale;
    }
}
