/*
 * Runs a rotating gift banner inside a LinearLayout. show copies the item list from FTvBannerData,
 * displays the item at currentIndex and starts a one-second countdown on
 * ActivityStack.mainHandler; the countdown moves to the next item when the current item's ttl runs
 * out. pause cancels the countdown and records the time, and the next show uses advanceItems to
 * skip ahead by the seconds that passed, so playback resumes where it would have been. Playback
 * state lives in fields of the object returned by getInstance, so it survives between show and
 * pause calls from different screens.
 */
package app.chat3;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.AppState;
import com.blankj.utilcode.util.ActivityUtils;

import zyxd.ycm.live.data.FTvBannerData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogUtil;

public class TvBannerController {
    private static TvBannerController instance;
    private static boolean enabled;

    private TvBannerController() {
    }

    /**
     * Creates the controller on the first call and returns the same object after that, which is
     * what keeps currentIndex and remainingSeconds across calls.
     */
    public static TvBannerController getInstance() {
        if (instance == null) {
            synchronized (TvBannerController.class) {
                instance = new TvBannerController();
            }
        }
        return instance;
    }

    /**
     * Holds the last bound layout weakly, so show(null, ...) can redraw it without keeping the
     * view alive.
     */
    private WeakReference layoutRef;   // 当间接更新时，用当前存储的 layout 引用

    /**
     * A null argument returns early and keeps the old reference; show depends on this to fall back
     * to the stored layout.
     */
    private void bindLayout(LinearLayout bind) {
        if (bind == null) return;
        if (layoutRef != null) {
            layoutRef.clear();
            layoutRef = null;
        }
        layoutRef = new WeakReference<>(bind);
    }

    private LinearLayout getBoundLayout() {
        return layoutRef != null ? (LinearLayout) layoutRef.get() : null;
    }

    /**
     * The container's screen Y minus 12dp, refreshed after each layout pass in setupLayout and
     * passed to the reminder dialog.
     */
    private int anchorY;

    public boolean isEnabled() {
        return enabled;
    }

    private Runnable tickTask;

    private int currentIndex; // 当前显示的内容
    /**
     * Seconds left for the current item; 0 means the item has not started, and showItem then loads
     * its ttl.
     */
    private int remainingSeconds;
    private boolean paused;                    // 是否被暂停
    private long lastTickTime;                 // 暂停时记录的时间戳
    /**
     * Set once an item has been displayed; show checks it before hiding the timer when the list is
     * empty.
     */
    private boolean showing;                   // 是否正在显示
    private int mode;

    /**
     * 显示分页内容
     */
    public void show(LinearLayout bind, int md) {

        // An md of -1 keeps the mode from an earlier call.
        if (md != -1) {
            mode = md;
        }

        bindLayout(bind);
        // Because bindLayout ignores null, a null bind here reuses the stored layout.
        LinearLayout container = bind == null ? getBoundLayout() : bind;
        if (container == null) {
            AppLog.logInfo("电视墙消息:container null");
            return;
        }

        setupLayout(container);
        List<TvResInfoItem> rawList = FTvBannerData.getData();
        // The countdown walks this copy, so its indices and size stay fixed while it runs.
        List<TvResInfoItem> dataList = new ArrayList<>();
        if (rawList != null) {
            dataList.addAll(rawList);
        }

        // When the data source reports that playback ended, start again from the first item.
        if (FTvBannerData.isPlayEnd) {
            currentIndex = 0;
        }

        if (dataList.size() <= 0) {
            lastTickTime = 0;
            currentIndex = 0;
            if (showing) container.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
            AppLog.logInfo("电视墙消息:dataList null");
            return;
        }

        // 如果没展示过，或没有被暂停过，直接展示当前项
        if ((remainingSeconds == 0 && currentIndex == 0) || !paused) {
            // 从 currentIndex 开始继续播放
            AppLog.logInfo("电视墙消息:dataList stop:" + paused + " " + remainingSeconds + " " + currentIndex);
            // Taken on a first show (nothing counted yet at index 0) or when not resuming from
            // pause; the item at currentIndex is shown without catching up on elapsed time.
            paused = false;
            showItem(container, dataList);
            return;
        }

        // 从暂停状态返回，继续倒计时
        paused = false;
        // Resuming after pause: move currentIndex and remainingSeconds forward by the time spent
        // away.
        advanceItems(dataList);
        // advanceItems leaves currentIndex equal to the list size when every item's time ran out
        // while paused, so the data is cleared and the timer hidden.
        if (currentIndex >= dataList.size()) {
            AppLog.logInfo("电视墙消息:currentIndex >= dataList.size()");
            remainingSeconds = 0;
            lastTickTime = 0;
            FTvBannerData.clear();
            container.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
            return;
        }

        showItem(container, dataList);
    }

    /**
     * 设置当前播放位置
     *
     * @param index 播放位置
     */
    public void setCurrentIndex(int index) {
        // Zeroing remainingSeconds makes the next showItem start this index with its full ttl.
        remainingSeconds = 0;
        lastTickTime = 0;
        currentIndex = index;
        paused = false;
    }

    /**
     * 从暂停后，到回到本页面所经过的 period 时间，计算出应该展示哪项
     *
     * @param dataList 数据源
     */
    private void advanceItems(List<TvResInfoItem> dataList) {

        // Example: remainingSeconds 5, paused 12 s ago, next items with ttl 4 and 10. period 12 is
        // not below 5, so it becomes 7; ttl 4 leaves 3; 3 is below 10, so that item shows with 7 s
        // left. If the loop ends without a match, currentIndex finishes one past the last index.
        // Null items are passed over but still advance currentIndex.
        long now = System.currentTimeMillis();
        // Elapsed time is truncated to whole seconds.
        int period = (int) ((now - lastTickTime) / 1000);
        AppLog.logInfo("电视墙倒计时更新时间差：" + period + " 之前展示时间：" + remainingSeconds);
        // 当前还在本项的展示时间内
        if (period < remainingSeconds) {
            remainingSeconds -= period;
            return;
        }

        // 减去当前项剩余的展示时间
        period -= remainingSeconds;

        // 遍历item时
        for (int i = currentIndex + 1; i < dataList.size(); i++) {
            currentIndex = i;
            TvResInfoItem item = dataList.get(i);
            // 剩余时间 = 总时间( ttl ) - 差值( period )
            if (item != null) {
                if (period < item.getTtl()) {
                    AppLog.logInfo("电视 2");
                    remainingSeconds = item.getTtl() - period;
                    return;
                } else {
                    period -= item.getTtl();
                    AppLog.logInfo("电视 3");
                }
            }
        }
        // 所有项都已播放完
        remainingSeconds = 0;
        currentIndex++;
        AppLog.logInfo("电视 1");
    }

    /**
     * 创建每秒执行一次的倒计时任务，倒计时结束后切换到下一项
     */
    private void scheduleCountdown(LinearLayout container, TextView time, ImageView senderIcon, TextView senderName
            , TextView sText, TextView money, ImageView receiverIcon, ImageView onClick, TextView giftName, TextView sendTxt, List<TvResInfoItem> list) {
        // Only builds the Runnable; showItem posts it. Each run counts down one second and, at
        // zero, shows the next item with its full ttl. After the last item it clears the data,
        // resets the index and hides the timer without reposting. Otherwise it reposts itself
        // every second until FTvBannerData reports that playback ended.
        if (tickTask != null) {
            tickTask = null;
        }
        // Size is read once; the list is the copy made in show, so it does not change.
        final int size = list.size();
        tickTask = new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;

                if (remainingSeconds <= 0) {
                    // 继续下一项
                    currentIndex++;
                    if (currentIndex < size) {
                        TvResInfoItem item = list.get(currentIndex);
                        remainingSeconds = item.getTtl();
                        container.findViewById(R.id.tvAlarmTime).setVisibility(View.VISIBLE);
                        // 数据重新赋值展示
                        fillViews(container, item, time, senderIcon, senderName, sText, money, receiverIcon, onClick, giftName, sendTxt);
                    } else {
                        remainingSeconds = 0;
                        currentIndex = 0;
                        FTvBannerData.clear();
                        // 关闭全部播放
                        setupLayout(container);
                        container.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
                        return;
                    }
                } else {
                    AppLog.logInfo("电视墙倒计时更新：" + remainingSeconds);
                    time.setText(remainingSeconds + "s");
                }
                // Stopping here at play end ends the chain and hides the timer, leaving the last
                // item on screen.
                if (!FTvBannerData.isIsPlayEnd()) {
                    AppLog.logInfo("电视墙开始倒计时2：");
                    ActivityStack.mainHandler.postDelayed(this, 1000);
                } else {
                    container.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
                }
            }
        };

    }

    /**
     * Cancels any pending tick before posting a new one, so only one countdown chain runs. Does
     * nothing when currentIndex is outside the list.
     */
    private void showItem(LinearLayout container, List<TvResInfoItem> list) {
        if (tickTask != null) {
            ActivityStack.mainHandler.removeCallbacks(tickTask);
            tickTask = null;
        }

        if (currentIndex < list.size()) {
            container.setVisibility(View.VISIBLE);
            TextView time = container.findViewById(R.id.tvAlarmTime);
            ImageView senderIcon = container.findViewById(R.id.tvSenderIcon);
            TextView senderName = container.findViewById(R.id.tvGiftSender);
            TextView sendTxt = container.findViewById(R.id.tvGiftSendTxt);
            TextView sId = container.findViewById(R.id.tvGiftSubTitle);
            TextView receiverName = container.findViewById(R.id.tvGiftReceiver);
            TextView money = container.findViewById(R.id.tvGiftName);
            ImageView receiverIcon = container.findViewById(R.id.tvGiftIcon);
            ImageView onClick = container.findViewById(R.id.tvClick);
            receiverIcon.setBackgroundResource(Color.alpha(0));

            final TvResInfoItem item = list.get(currentIndex);
            // A nonzero value comes from a resumed pause, so the item keeps its remaining time
            // rather than restarting.
            if (remainingSeconds == 0) {
                remainingSeconds = item.getTtl();
                container.findViewById(R.id.tvAlarmTime).setVisibility(View.VISIBLE);
            }

            if (FTvBannerData.isIsPlayEnd()) {
                container.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
            }

            showing = true;

            fillViews(container, item, time, senderIcon, senderName, receiverName, money, receiverIcon, onClick, sId, sendTxt);
            scheduleCountdown(container, time, senderIcon, senderName, receiverName, money, receiverIcon, onClick, sId, sendTxt, list);

            if (!FTvBannerData.isIsPlayEnd()) {
                AppLog.logInfo("电视墙开始倒计时1：");
                ActivityStack.mainHandler.postDelayed(tickTask, 1000);
            } else {
                // With paused set and zero seconds left, the next show goes through advanceItems
                // unless currentIndex is 0.
                paused = true;
                remainingSeconds = 0;
            }
        }
    }

    /**
     * 展示数据
     *
     * @param container    容器
     * @param item         数据
     * @param time         倒计时
     * @param senderIcon   送出人的头像
     * @param senderName   送出人名字
     * @param receiverName 收取人
     * @param money        礼物名称
     * @param receiverIcon 礼物图标
     * @param onClick      点击按钮
     * @param giftName     副标题
     * @param sendTxt      赠送文字
     */
    private void fillViews(LinearLayout container, TvResInfoItem item, TextView time, ImageView
            senderIcon, TextView senderName, TextView receiverName, TextView money, ImageView
                                   receiverIcon, ImageView onClick, TextView giftName, TextView sendTxt) {
        // Shows remainingSeconds, which showItem or the countdown sets before calling this. Sender
        // and receiver names go through AppUtil2.truncateText with a limit of 3.
        time.setText(remainingSeconds + "s");
        senderName.setText(AppUtil2.truncateText(item.getS1(), 3));
        receiverName.setText(AppUtil2.truncateText(item.getS3(), 3));
        sendTxt.setText(" " + item.getS2() + " ");
        money.setText(" " + item.getS4());
        giftName.setText(item.getSubtitle());

        // Called for every item so anchorY is measured again after the new content is laid out.
        setupLayout(container);
        ImageLoader3.load(senderIcon, item.getIcon1());
        ImageLoader3.loadWithPlaceholder(receiverIcon, item.getIcon2(), R.mipmap.fjsl_lib_iv_bg_tv_gift_default);

    }

    /**
     * 记录布局在屏幕上的位置并设置点击事件
     */
    private void setupLayout(LinearLayout container) {
        // The listener removes itself on its first call, so each setupLayout call measures only
        // once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int[] location = new int[2];
                container.getLocationOnScreen(location);
                anchorY = location[1];

                anchorY -= AppUtil.dip2px(AppUtil.getContext(), 12.0F);
            }
        });

        ((ImageView) container.findViewById(R.id.tvClick)).setOnClickListener(this::handleClick);
    }

    /**
     * 点击事件
     */
    private void handleClick(View v) {
        AppLog.logInfo("点击事件开始");
        // Only on the home page does a click record the event and open the reminder dialog.
        if ("home".equals(AppState.startPage)) {
            AppUtil.trackEvent(AppUtil.getContext(), "click_OnTV");
            AppLog.logInfo("点击事件开始1");
            DialogUtil.showTvRemind(ActivityUtils.getTopActivity(), anchorY);//把我们当前的activity传进去
        }
    }

    /**
     * Records when the countdown stopped; the next show subtracts this from the current time in
     * advanceItems.
     */
    public void pause() {
        paused = true;
        AppLog.logInfo("电视墙：关闭");
        lastTickTime = System.currentTimeMillis();
        if (tickTask != null) {
            ActivityStack.mainHandler.removeCallbacks(tickTask);
            tickTask = null;
        }
    }
}
