/*
 * Runs a horizontal floating banner that moves through gift and action notices one screen width at
 * a time and pauses on each. loadBanner fills the scroll view with a blank screen-wide spacer and
 * then one screen-wide item per data entry. It then starts a chain of one-shot Timer tasks. Each
 * task scrolls 30 pixels on the main thread and schedules the next step: 100 ms later, or 3 s
 * later when a pause point is reached. All scroll state is held in static fields, so every caller
 * shares one timer and one set of counters.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader3;

import zyxd.ycm.live.data.ScreenBannerData;
import zyxd.ycm.live.utils.AppUtil;

public abstract class FloatScreenBanner {

    /**
     * 是否正在滑动中
     */
    private static boolean isScrolling = false;
    /**
     * 当前滑动的位置
     */
    private static int currentX = 0;
    /**
     * Holds the one-shot timer for the next scroll step; each step creates a new Timer and drops
     * the previous one.
     */
    private static Timer scrollTimer;
    /**
     * 对应的轮播位置
     */
    private static int showPosition = 0;
    /**
     * 上一轮是否处于暂停状态
     */
    private static boolean isPaused = false;

    /**
     * Synchronized on the class together with scheduleScroll, so the timer thread and the main
     * thread cannot interleave on the field; does nothing when no timer exists.
     */
    public static synchronized void stopScrollTimer() {
        try {
            if (scrollTimer != null) {
                scrollTimer.purge();
                scrollTimer.cancel();
                scrollTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A cancelled Timer rejects new tasks, so each step needs a fresh instance, which runs a
     * single task after delay milliseconds.
     */
    private static synchronized void scheduleScroll(HorizontalScrollView scrollView, int screenWidth, long delay) {
        try {
            if (scrollTimer != null) {
                scrollTimer.cancel();
            }
            scrollTimer = new Timer();
            TimerTask task = createScrollTask(scrollView, screenWidth);
            scrollTimer.schedule(task, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one scroll step. pos is screenWidth rounded up to a multiple of the 30-pixel step, so
     * that scrollX, which grows by 30, can equal it exactly: 1080 stays 1080, 1000 becomes 1020.
     */
    public static TimerTask createScrollTask(HorizontalScrollView scrollView, int screenWidth) {
        // 滑动暂停的位置间隔
        final int pos = screenWidth + (30 - screenWidth % 30) % 30;
        return new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so the step reposts itself to the
                // main handler and runs again there before touching the view.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ActivityStack.mainHandler.post(this);
                    return;
                }
                int scrollX;
                try {
                    scrollView.scrollBy(30, 0);
                    scrollX = scrollView.getScrollX();
                } catch (Exception e) {
                    // 🧨 出现异常时，终止滚动并隐藏横幅
                    e.printStackTrace();
                    hideBanner(scrollView);
                    return;
                }

                // 💡 记录日志方便调试
                AppLog.logInfo("飘屏定时器scrollX:" + scrollX + " currentX:" + currentX + " " + showPosition);

                // ✅ 情况1：当前还未开始滚动
                if (scrollX == 0) {
                    // 🔁 停止当前定时器，延迟后重新开始
                    stopScrollTimer();
                    // A scrollX of 0 after scrollBy means the view did not move, so the step
                    // retries without advancing currentX.
                    scheduleScroll(scrollView, screenWidth, 100); // 0.1秒后再启动
                    return; // 💡 本轮任务结束
                }

                // ✅ 情况2：滚动完成判断
                if (currentX > 30 + scrollX) {
                    AppLog.logInfo("飘屏结束");
                    isScrolling = false;
                    hideBanner(scrollView);
                    ScreenBannerData.clear(); // 清空数据
                } else {
                    currentX += 30;
                    AppLog.logInfo("飘屏滚动距离：" + currentX + "_" + scrollX);

                    // ✅ 控制暂停逻辑
                    boolean needPause = !isPaused && (scrollX >= pos) && (scrollX % pos == 0) && (scrollX >= currentX);

                    // Pauses only at a positive multiple of pos, never on two steps in a row, and
                    // only while scrollX keeps pace with currentX, so a view stuck at its end
                    // cannot pause again. With pos 1080, the first pause comes at scrollX 1080
                    // after 36 steps.
                    if (needPause) {
                        // 💤 暂停滚动：3秒后再继续
                        isPaused = true;
                        AppLog.logInfo("飘屏滑动暂停:" + screenWidth);
                        stopScrollTimer();
                        // showPosition counts pauses since the last full reload and is published
                        // to ScreenBannerData after each increment.
                        showPosition++;
                        ScreenBannerData.setShowPosition(showPosition);
                        scheduleScroll(scrollView, screenWidth, 3000); // 3 秒暂停
                    } else {
                        // 🚀 继续滚动
                        isPaused = false;
                        stopScrollTimer();
                        ScreenBannerData.scrollIng();
                        scheduleScroll(scrollView, screenWidth, 100); // 100ms 后再次滑动
                    }
                }
            }
        };
    }

    /**
     * The timer stops and isScrolling clears at once, but the visibility change is posted to the
     * main thread, so the view can stay visible briefly after this returns.
     */
    public static void hideBanner(HorizontalScrollView scrollView) {
        stopScrollTimer();
        isScrolling = false;
        if (scrollView != null) {
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 恢复滚动
     */
    private static void resumeScroll(HorizontalScrollView scrollView, int screenWidth) {
        stopScrollTimer();
        AppLog.logInfo("飘屏currentX:" + currentX);
        // 💡 通知数据层当前应显示的位置
        ScreenBannerData.setShowPosition(showPosition);
        scheduleScroll(scrollView, screenWidth, 100); // 100ms 后再次滑动
    }

    /**
     * Acts only when the item carries a URL; the page opens on ActivityStack's current activity,
     * not on the activity the banner was built with.
     */
    private static void onGiftItemClick(TvResInfoItem giftInfo, Activity activity, View v) {
        if (!TextUtils.isEmpty(giftInfo.getUrl())) {

            AppUtil.trackEvent(activity, "click_FloatingScreen");

            AppUtil.jumpToMyWebPageUserId(ActivityStack.getCurrentActivity(), giftInfo.getUrl(), "活动", false);
        }
    }

    /**
     * Consuming every touch means only the timer moves scrollX, which the step logic needs when it
     * compares scrollX with currentX.
     */
    private static boolean onBannerTouch(View v, MotionEvent event) {
        // 消费触摸事件，禁止手动滑动飘屏
        return true;
    }

    /**
     * Each item is exactly one screen width wide and size_52 high. When the screen width is
     * divisible by 30, each pause therefore lands with an item's start at the left edge.
     */
    private static void addGiftItem(Activity activity, TvResInfoItem giftInfo, LinearLayout content, int screenWidth, int size_52) {
        // 赠送礼物内容
        View giftView = LayoutInflater.from(activity).inflate(R.layout.fjsl_screen_gift_view, null);
        LinearLayout giftParent = giftView.findViewById(R.id.screenGiftParent);

        LinearLayout.LayoutParams giftParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        giftParentParams.width = screenWidth;
        giftParentParams.height = size_52;
        giftParentParams.gravity = Gravity.CENTER_HORIZONTAL;

        // 设置新的 LayoutParams
        giftParent.setLayoutParams(giftParentParams);
        giftParent.setLayoutParams(giftParentParams);
        content.addView(giftParent);

        ImageView giftUserIcon = giftView.findViewById(R.id.screenGiftUserIcon); // 赠送礼物用户头像
        ImageView screenGiftIcon = giftView.findViewById(R.id.screenGiftIcon); // 礼物图标
        screenGiftIcon.setBackgroundResource(Color.alpha(0));// 先恢复默认背景
        TextView senderNickname = giftView.findViewById(R.id.screenGiftSenderName); // 赠送礼物用户昵称
        TextView receiverNickname = giftView.findViewById(R.id.screenGiftReceiverName); // 接收礼物用户昵称
        TextView senderTxt = giftView.findViewById(R.id.screenGiftSenderTxt); // 赠送的文字
        TextView giftName = giftView.findViewById(R.id.screenGiftName); // 礼物名称
        TextView subTitle = giftView.findViewById(R.id.screenGiftSubTitle); // 副标题
        ImageView screenGiftBgIcon = giftView.findViewById(R.id.screenGiftBgIcon); // 背景

        senderNickname.setText(AppUtil2.truncateText(giftInfo.getS1(), 3));
        receiverNickname.setText(AppUtil2.truncateText(giftInfo.getS3(), 3));
        senderTxt.setText(" " + giftInfo.getS2() + " ");
        subTitle.setText(giftInfo.getSubtitle());

        // 1 是赠送礼物
        if (giftInfo.getType() == 1) {
            // Type 1 is a gift between two users; any other type hides the receiver and shows
            // getS3() as the name, the same field the receiver text was set from.
            receiverNickname.setVisibility(View.VISIBLE);
            giftName.setText(" " + giftInfo.getS4());
            screenGiftBgIcon.setBackgroundResource(R.mipmap.app_fjsl_bg_screen_gift);
        } else {
            receiverNickname.setVisibility(View.GONE);
            giftName.setText(" " + giftInfo.getS3());
            screenGiftBgIcon.setBackgroundResource(R.mipmap.app_fjsl_bg_screen_action);
        }

        ImageLoader3.loadRound(giftUserIcon, giftInfo.getIcon1());
        ImageLoader3.loadCircleWithPlaceholder(screenGiftIcon, giftInfo.getIcon2(), R.mipmap.fjsl_lib_iv_bg_tv_gift_default);
        giftView.setOnClickListener(v -> onGiftItemClick(giftInfo, activity, v));
    }

    /**
     * A blank block one screen width wide leads the content, so at offset 0 the first item starts
     * one screen width in and slides into view as the timer scrolls.
     */
    private static void addSpacerItem(Activity activity, LinearLayout content, int screenWidth, int size_52) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size_52);
        layoutParams.width = screenWidth;
        layoutParams.height = size_52;
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setLayoutParams(layoutParams);
        content.addView(relativeLayout);
    }

    /**
     * 加载飘屏数据
     * load 为 true 时重新加载全部飘屏数据，否则加载聊天飘屏数据
     */
    public static void loadBanner(Activity activity, HorizontalScrollView scrollView, boolean load) {
        AppLog.logInfo("飘屏开始加载：" + load);
        // 重置飘屏滚动状态
        BannerScroller.resetScrolling();
        // A chat load is ignored while a banner is running, whereas a full load always restarts;
        // BannerScroller is reset before this check either way.
        if (!load && isScrolling) {
            AppLog.logInfo("飘屏正在滚动中");// 防止重复加载
            return;
        } else {
            if (scrollView == null) {
                // 没有这个滚动布局，就不展示飘屏
                AppLog.logInfo("飘屏scrollView null");
                return;
            }
        }
        List<TvResInfoItem> data;
        if (load) {
            try {
                // 重新加载飘屏数据
                currentX = 0;
                showPosition = 0;
                BannerScroller.cancelTimer();
                // The scroll offset is reset together with currentX because the end and pause
                // checks compare the two. The chat path below resets both but keeps showPosition
                // and leaves BannerScroller's timer alone.
                scrollView.scrollTo(0, 0); // 滚动到起始位置
                data = ScreenBannerData.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // 获取聊天飘屏数据
            currentX = 0;
            scrollView.scrollTo(0, 0);
            data = ScreenBannerData.getChatData();
        }
        // With no data the timer stops, but the view's visibility is left as it was.
        if (data == null || data.size() <= 0) {
            stopScrollTimer();
            AppLog.logInfo("飘屏data null");
            return;
        }

        AppLog.logInfo("飘屏开始加载：" + data.size());
        // 标记飘屏为工作中状态
        isScrolling = true;
        // 显示飘屏view
        showBannerView(scrollView);
        scrollView.setOnTouchListener((v, event) -> onBannerTouch(v, event));

        LinearLayout content = scrollView.findViewById(R.id.screenContent);

        // 每次加载数据前 先清理原有数据
        content.removeAllViews();
        int screenWidth = AppUtil2.getScreenWidth(activity);
        int size_52 = AppUtil.dip2px(activity, 52.0F);
        // 首部添加屏幕宽度尺寸间距
        addSpacerItem(activity, content, screenWidth, size_52); // 添加间距
        // 滚动布局添加数据
        for (TvResInfoItem item : data) {
            addGiftItem(activity, item, content, screenWidth, size_52); // 添加礼物
        }
        // 启动或更新定时器
        resumeScroll(scrollView, screenWidth);
    }

    /**
     * Visibility is gated on ScreenBannerData.getData(), even when the banner was loaded from chat
     * data.
     */
    private static void showBannerView(HorizontalScrollView scrollView) {
        if (scrollView != null) {
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 确保飘屏数据有效
                    if (ScreenBannerData.getData() != null) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
