/*
 * Runs a horizontal banner strip that shows one item at a time. loadBanner fills the content row
 * of a HorizontalScrollView with a blank spacer one screen wide, followed by one screen-wide view
 * per item. A chain of single-shot Timers then moves the strip 30 pixels every 100 ms. Each tick
 * schedules the next one by replacing the static Timer. The strip pauses for 3 seconds whenever
 * the offset lands on a multiple of the item width, and the run ends once the view stops moving.
 * All state is static, and the scrolling flag makes loadBanner return early until the run ends.
 */
package app.chat3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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
import java.util.concurrent.FutureTask;

import app.media.ActivityStack;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.AppLog;
import zyxd.ycm.live.data.ScreenBannerData;
import zyxd.ycm.live.utils.AppUtil;

public abstract class BannerScroller {
    /**
     * The pending Timer. Every schedule creates a new one and every cancel sets this to null;
     * cancelTimer and scheduleScroll swap it while synchronized on the class.
     */
    private static Timer timer;
    /**
     * Expected offset. It grows by scrollStep on every tick that does not end the run, whatever
     * the real scrollX is. Once the view stops scrolling it runs ahead of scrollX, and that
     * signals the end.
     */
    private static int currentX;
    private static int scrollStep = 30; // 每次滚动的距离
    /**
     * True only for the tick right after a pause, so the same offset cannot trigger a second pause
     * at once.
     */
    private static boolean paused;
    /**
     * Number of pauses in the current run, published to ScreenBannerData. Only a pageBack load
     * resets it to 0.
     */
    private static int showPosition;
    /**
     * Set while a run is in progress; loadBanner returns at once while it is true.
     */
    private static boolean scrolling;

    /**
     * Does nothing when there is no timer. When called from inside a running task, later tasks
     * stop but the current run() still finishes.
     */
    public static synchronized void cancelTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds one tick: scroll by scrollStep, then choose between retry, end, pause or the next
     * step. Each branch schedules at most one follow-up.
     */
    public static TimerTask createScrollTask(final HorizontalScrollView scrollView, final int scrollW) {
        // pos100 is the pause stride, scrollW rounded up to a multiple of scrollStep. Example: a
        // 1080-pixel screen gives 1080, so the strip pauses at scrollX 1080, 2160 and so on, once
        // per screen-wide item.
        final int pos100 = (scrollW + scrollStep - 1) / scrollStep * scrollStep;
        return new TimerTask() {
            public void run() {
                int scrollX;
                try {
                    // This runs on the timer thread; the view is scrolled on the main thread while
                    // this thread waits. Any exception from the view hides the banner instead of
                    // rescheduling.
                    FutureTask<Integer> step = new FutureTask<>(() -> {
                        scrollView.scrollBy(scrollStep, 0);
                        return scrollView.getScrollX();
                    });
                    ActivityStack.mainHandler.post(step);
                    scrollX = step.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideScrollView(scrollView);
                    return;
                }
                AppLog.logInfo("飘屏定时器scrollX:" + scrollX + " currentX:" + currentX + " " + showPosition);
                // A scrollX of 0 after scrollBy means the view could not move. The tick is retried
                // after 100 ms without advancing currentX, and this repeats until the strip moves.
                if (scrollX == 0) {
                    cancelTimer();
                    scheduleScroll(scrollView, scrollW, 100);
                    return;
                }
                // End test. At its limit scrollX stops changing while currentX keeps growing.
                // Example with the strip stuck at 3240: currentX goes 3240, 3270, 3300. On the
                // next tick 3300 > 3270, so the run ends, the view is hidden and the banner data
                // is cleared.
                if (currentX > scrollX + scrollStep) {
                    AppLog.logInfo("飘屏结束");
                    scrolling = false;
                    hideScrollView(scrollView);
                    ScreenBannerData.clear();
                    return;
                } else {
                    currentX += scrollStep;
                    AppLog.logInfo("飘屏滚动距离：" + currentX + "_" + scrollX);

                    // Pause test with pos100 1080. The tick that reaches scrollX 1080 also raises
                    // currentX from 1050 to 1080, and 1080 >= 1080, so it pauses for 3000 ms and
                    // bumps showPosition. The next tick clears paused. If the view stays stuck at
                    // 1080, later ticks fail scrollX >= currentX, so no second pause happens
                    // there.
                    if (!paused && scrollX >= pos100 && scrollX % pos100 == 0 && scrollX >= currentX) {
                        paused = true;
                        AppLog.logInfo("飘屏滑动暂停:" + scrollW);
                        cancelTimer();
                        showPosition = showPosition + 1;
                        ScreenBannerData.setShowPosition(showPosition);//暂停时更新当前显示的位置
                        scheduleScroll(scrollView, scrollW, 3000);
                        return;
                    } else {
                        paused = false; //滑动过程中，还没有滑动到暂停的位置
                        // Each tick replaces the Timer, so at most one task is pending.
                        // scheduleScroll also cancels any previous timer before replacing it.
                        cancelTimer();
                        ScreenBannerData.scrollIng();
                        scheduleScroll(scrollView, scrollW, 100);
                    }
                }
            }
        };
    }

    /**
     * Stops ticking and clears scrolling at once. The change to GONE is posted to the main thread
     * and takes effect later.
     */
    public static void hideScrollView(HorizontalScrollView scrollView) {
        cancelTimer();
        scrolling = false;
        if (scrollView != null)
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Starts a run from the current currentX: it republishes showPosition and schedules the first
     * tick 100 ms out.
     */
    private static void resumeScroll(HorizontalScrollView scrollView, int scrollW) {
        cancelTimer();
        AppLog.logInfo("飘屏currentX:" + currentX);

        ScreenBannerData.setShowPosition(showPosition);
        scheduleScroll(scrollView, scrollW, 100);
    }

    /**
     * Replaces any pending Timer with a new one that holds a single task. Being synchronized
     * together with cancelTimer, the cancel-and-create step cannot interleave with another swap.
     */
    private static synchronized void scheduleScroll(HorizontalScrollView scrollView, int scrollW, long delay) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(createScrollTask(scrollView, scrollW), delay);
    }

    /**
     * Only items with a non-empty URL react. The page opens on ActivityStack's current activity,
     * not on the activity that built the view.
     */
    private static void onItemClick(TvResInfoItem info, Activity mActivity, View view) {
        if (!TextUtils.isEmpty(info.getUrl())) {
            AppUtil.trackEvent(mActivity, "click_FloatingScreen");
            AppUtil.jumpToMyWebPageUserId(ActivityStack.getCurrentActivity(), info.getUrl(), "活动", false);

        }
    }

    /**
     * Returning true consumes every touch event the listener receives. The scroll view's own touch
     * handling never runs, so the user cannot drag the strip and only the timer moves it.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Inflates one item and sizes its root screenGiftParent to width x height2 before adding it,
     * so each item spans exactly one pause stride. Type 1 shows the receiver name and uses S4 as
     * the name text on the gift background. Any other type hides the receiver and uses S3 on the
     * action background.
     */
    private static void addGiftView(Activity mActivity, TvResInfoItem info, LinearLayout LlContent, int width, int height2) {
        @SuppressLint("InflateParams") View item = LayoutInflater.from(mActivity).inflate(R.layout.fjsl_screen_gift_view, null);
        View parent = item.findViewById(R.id.screenGiftParent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = height2;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        parent.setLayoutParams(params);
        LlContent.addView(parent);
        ImageView ivHead = item.findViewById(R.id.screenGiftUserIcon);
        ImageView ivGift = item.findViewById(R.id.screenGiftIcon);
        // Color.alpha(0) is 0, and a resource id of 0 removes the background, so only the loaded
        // icon shows.
        ivGift.setBackgroundResource(Color.alpha(0));
        TextView tvNickName1 = item.findViewById(R.id.screenGiftSenderName);
        TextView tvNickName2 = item.findViewById(R.id.screenGiftReceiverName);
        TextView ivTxt = item.findViewById(R.id.screenGiftSenderTxt);
        TextView tvTxt1 = item.findViewById(R.id.screenGiftName);
        TextView tvTxt2 = item.findViewById(R.id.screenGiftSubTitle);
        ImageView ivBg = item.findViewById(R.id.screenGiftBgIcon);
        tvNickName1.setText(AppUtil2.truncateText(info.getS1(), 3));
        tvNickName2.setText(AppUtil2.truncateText(info.getS3(), 3));
        ivTxt.setText(" " + info.getS2() + " ");
        tvTxt2.setText(info.getSubtitle());

        if (info.getType() == 1) {//礼物
            tvNickName2.setVisibility(View.VISIBLE);
            tvTxt1.setText(" " + info.getS4());
            ivBg.setBackgroundResource(R.mipmap.app_fjsl_bg_screen_gift);
        } else {
            tvNickName2.setVisibility(View.GONE);
            tvTxt1.setText(" " + info.getS3());
            ivBg.setBackgroundResource(R.mipmap.app_fjsl_bg_screen_action);
        }

        item.setOnClickListener(v -> onItemClick(info, mActivity, v));
        ImageLoader3.loadRound(ivHead, info.getIcon1());
        ImageLoader3.loadCircleWithPlaceholder(ivGift, info.getIcon2(), R.mipmap.fjsl_lib_iv_bg_tv_gift_default);
    }

    /**
     * The leading blank, one screen wide, leaves the strip empty at scrollX 0. The first item
     * enters from the right and lines up with the left edge at the first pause offset.
     */
    private static void addSpacerView(Activity mActivity, LinearLayout LlContent, int width, int height2) {
        RelativeLayout r1 = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height2);
        params1.width = width;
        params1. height = height2;
        r1.setLayoutParams(params1);
        r1.setLayoutParams(params1);
        LlContent.addView(r1);
    }
    /**
     * Clears the busy flag without cancelling the timer, so the next loadBanner rebuilds the
     * strip.
     */
    public static void resetScrolling() {
        scrolling = false;
    }

    /**
     * Only a pageBack load resets showPosition, asks FloatScreenBanner to stop and reads the full
     * list from getData. A normal load keeps showPosition and reads getChatData. Any exception
     * during the pageBack reset abandons the load with scrolling still false.
     */
    public static void loadBanner(Activity mActivity, HorizontalScrollView scrollView, boolean pageBack) {
        AppLog.logInfo("飘屏开始加载：" + pageBack);
        if (scrolling) {
            AppLog.logInfo("飘屏scrollView 正在滚的动");
            return;
        }
        if (scrollView == null) {
            AppLog.logInfo("飘屏scrollView null:");
            return;
        }
        List<TvResInfoItem> list;
        if (pageBack) {
            try {
                currentX = 0; //从头开始滚动
                showPosition = 0;
                FloatScreenBanner.stopScrollTimer();
                scrollView.scrollTo(0, 0);
                list = ScreenBannerData.getData(); //页面返回需要获取所有数据
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logInfo("飘屏scrollView 异常:");
                return;
            }
        } else {
            currentX = 0;
            scrollView.scrollTo(0, 0);
            list = ScreenBannerData.getChatData();
        }

        // A null or empty list only cancels the timer; visibility and the scrolling flag stay as
        // they were.
        if (list != null && list.size() > 0) {
            AppLog.logInfo("飘屏开始加载：" + list.size());
            scrolling = true;
            showScrollView(scrollView);
            scrollView.setOnTouchListener((view, event) -> consumeTouch(view, event));
            LinearLayout LlContent = scrollView.findViewById(R.id.screenContent);
            // Old items are removed so repeated loads do not pile up. The spacer then sits at
            // index 0, with the items after it in list order.
            LlContent.removeAllViews();
            int width = AppUtil2.getScreenWidth(mActivity);
            int height = AppUtil.dip2px(mActivity, 52.0F);
            addSpacerView(mActivity, LlContent, width, height);
            for (TvResInfoItem info : list) {
                addGiftView(mActivity, info, LlContent, width, height);
            }
            // The screen width is passed as scrollW, which makes the pause stride equal to one
            // item.
            resumeScroll(scrollView, width);
        } else {
            cancelTimer();
            AppLog.logInfo("飘屏data null");
        }
    }

    /**
     * The data check runs when the posted task executes. If getData has become null by then, the
     * visibility is left unchanged.
     */
    private static void showScrollView(HorizontalScrollView scrollView) {
        if (scrollView != null)
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenBannerData.getData() != null) //还有数据时才显示
                        scrollView.setVisibility(View.VISIBLE);
                }
            });

    }
}
