/*
 * Shows a daily sign-in dialog built from cached task data and marks each day tile as signed,
 * today's, or still to come. Tapping the sign button reports the sign-in to the server. On success
 * the main dialog is closed and a reward confirmation dialog opens. The static fields hold shared
 * state. showing stops a second dialog from opening, rewardCoins and rewardDay are worked out
 * while the tiles are bound and used later by the reward dialog, and backCallback is stored by
 * showSignDialog. If the cache is empty, showSignDialog fetches the data first and tries again
 * through onRetryResult.
 */
package app.chat3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.stats.Analytics;
import app.stats.TrackEvent;
import app.ui.dialog.CommonDialog;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * 每日签到
 */
public abstract class DailySignDialog {

    private static String logPrefix = "签到弹框--";
    /**
     * Set to true only after showMainDialog has shown the dialog. It goes back to false on the
     * close button, on any dismissal through the dismiss listener, or if binding or showing
     * throws. While it is true, showSignDialog returns at once.
     */
    private static boolean showing;

    /**
     * Set while bindSignDays runs, from the tile of the day being signed or already signed. The
     * sign button reads it when tapped and passes it on as the amount shown in the reward dialog.
     */
    private static String rewardCoins;//奖励的金币数
    /**
     * -1 means no tile matched while binding. A value of 7 makes showConfirmDialog use the
     * seventh-day layout.
     */
    private static int rewardDay;//奖励的天数--
    /**
     * Stored by showSignDialog. Called once with 0 when either dialog is closed by its buttons,
     * then cleared so a later close does not call it again.
     */
    private static CallbackInt backCallback;//签到弹框关闭的回调
    /**
     * Called with 1, if set, when the reward dialog closes by either of its buttons.
     */
    private static CallbackInt awardCallback;//奖励弹框关闭的回调

    /**
     * Close button of the main dialog. Clears the guard before dismissing, then calls and drops
     * the caller's callback.
     */
    private static void onCloseClick(CommonDialog dialog, View view) {

        try {
            showing = false;
            dialog.dismiss();
            if (backCallback != null) {
                backCallback.onBack(0);
                backCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of the refetch started by showSignDialog. Only 1 goes on, and the dialog opens only
     * if the cache now holds data. Otherwise nothing is shown and backCallback stays stored.
     */
    private static void onRetryResult(Activity activity, int data) {
        if (data == 1) {
            //重新请求成功
            TaskResponds taskResponds = TaskInfoHolder.getTaskResponds();
            if (taskResponds != null) {
                showMainDialog(activity, taskResponds);
            }
        }
    }

    /**
     * Close button of the reward dialog. It calls the reward callback with 1 and then the
     * sign-dialog callback with 0, in that order, before logging the close event.
     */
    private static void onAwardCloseClick(CommonDialog dialog, View view) {
        try {
            dialog.dismiss();
            if (awardCallback != null) {
                awardCallback.onBack(1);
            }
            if (backCallback != null) {
                backCallback.onBack(0);
                backCallback = null;
            }
            Analytics.getInstance().checkEventId(TrackEvent.click_closeBT_Award_SignIn.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm button of the reward dialog. It opens DailyRewardActivity unless the dialog already
     * sits on that screen, then closes like the close button but logs a different event.
     */
    private static void onConfirmClick(Activity activity, CommonDialog dialog, View v) {

        try {
            if (!(activity instanceof DailyRewardActivity)) {
                AppLog.logInfo(logPrefix + "没在每日奖励页面跳转该页面");
                AppUtil2.startActivityMaybeFinish(activity, DailyRewardActivity.class, false);
            }
            dialog.dismiss();
            if (awardCallback != null) {
                awardCallback.onBack(1);
            }
            if (backCallback != null) {
                backCallback.onBack(0);
                backCallback = null;
            }
            Analytics.getInstance().checkEventId(TrackEvent.click_BT_Award_SignIn.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every dismissal of the main dialog, including the one in onSignSuccess, so the guard
     * is always released.
     */
    private static void onDialogDismissed(DialogInterface dialog) {
        AppLog.logInfo(logPrefix + "重置showing为false");
        showing = false;
    }

    /**
     * Logs the VIP-level click event and then sends the sign-in, passing rewardCoins as computed
     * by the last bindSignDays.
     */
    private static void onReceiveClick(Activity activity, TaskResponds taskResponds, CommonDialog dialog, TextView text, SignInfo signInfo, View v) {
        AppLog.logInfo(logPrefix + "领取按钮点击事件");
        trackSignClick(activity, taskResponds);
        requestSignIn(activity, dialog, taskResponds, text, signInfo, rewardCoins);
    }

    /**
     * Fills the seven day tiles and works out which day is today's reward. Tiles are gathered from
     * the first row and then the second, so tile index i stands for day i + 1.
     */
    private static void bindSignDays(Activity activity, CommonDialog dialog, TaskResponds taskResponds) {

        SignInfo signInfo = taskResponds.getB();
        List<LinearLayout> listSignItem = new ArrayList<>(7);
        LinearLayout item1 = dialog.findViewById(R.id.dailySignLine1);
        LinearLayout item2 = dialog.findViewById(R.id.dailySignLine2);

        for (int i = 0; i < item1.getChildCount(); i++) {
            listSignItem.add((LinearLayout) item1.getChildAt(i));
        }

        for (int i = 0; i < item2.getChildCount(); i++) {
            listSignItem.add((LinearLayout) item2.getChildAt(i));
        }

        // Each entry is split on ':' and the second part is taken as the coin count, so "3:20"
        // gives "20". Empty entries or entries without exactly two parts are skipped, which moves
        // later coin counts down one index against the tiles.
        List<String> days = signInfo.getB();

        List<String> coinsList = new ArrayList<>();
        //解析每天的奖励金币数
        for (String day : days) {
            if (TextUtils.isEmpty(day)) {
                continue;
            }
            String[] daySplit = day.split(":");
            if (daySplit.length != 2) {
                continue;
            }
            coinsList.add(daySplit[1]);
        }
        //重置奖励金币和奖励天数
        rewardCoins = "";
        rewardDay = -1;

        int streak = signInfo.getC();//已签到天数
        boolean hasSign = signInfo.getA();//今日是否签到了
        TextView signedDays = dialog.findViewById(R.id.dailySignDay);
        signedDays.setText(String.valueOf(streak));

        //设置按钮
        updateConfirmButton(activity, dialog, taskResponds);

        //关闭
        dialog.findViewById(R.id.dailySignClose).setOnClickListener(v -> {
            onCloseClick(dialog, v);
        });

        // Each tile gets one of three states through updateItemState: 0 signed, 1 today and
        // signable, 2 not yet reached.
        for (int i = 0; i < listSignItem.size(); i++) {
            final int signDay = i + 1;//签到天，从1开始
            LinearLayout signItem = listSignItem.get(i);
            FrameLayout dailySign = signItem.findViewById(R.id.llNewSign);
            FrameLayout signItemTopFl = signItem.findViewById(R.id.signItemTopFl);
            ImageView signIcon = signItem.findViewById(R.id.signIcon);
            View signedIv = signItem.findViewById(R.id.signedIv);

            TextView textDay = signItem.findViewById(R.id.tvSignDay);
            textDay.setText("第" + signDay + "天");
            TextView textCoin = signItem.findViewById(R.id.tvSignGold);

            // A tile past the end of the parsed coin list keeps the coin text from its layout.
            if (i < coinsList.size()) {
                textCoin.setText("金币x" + coinsList.get(i));
            }

            // Days 1 to 4 get one coin icon, day 7 the box icon, and days 5 and 6 the second coin
            // icon.
            if (signDay <= 4) {
                signIcon.setImageResource(R.mipmap.fjsl_lib_icon_coins_sign_item);
            } else if (signDay == 7) {
                signIcon.setImageResource(R.mipmap.app_fjsl_icon_box_sign_item);
            } else {
                signIcon.setImageResource(R.mipmap.fjsl_lib_icon_coins2_sign_item);
            }

            // Already signed today: the tile equal to streak is today's claimed reward. For
            // example, with streak 3, days 1 to 3 get state 0 with the signed mark, days 4 to 7
            // get state 2, and rewardDay becomes 3.
            if (hasSign) {
                //今日已签到
                if (signDay == streak) {
                    // 记录今天已签到的奖励
                    rewardCoins = i < coinsList.size() ? coinsList.get(i) : "";
                    rewardDay = signDay;
                }
                if (signDay <= streak) {
                    AppLog.logInfo(logPrefix + "已签到的天数状态--hasSign= " + hasSign);
                    signedIv.setVisibility(View.VISIBLE);
                    updateItemState(activity, taskResponds, signItemTopFl, dailySign, textCoin, textDay, 0);
                } else {
                    AppLog.logInfo(logPrefix + "未签到的天数状态--hasSign= " + hasSign);
                    updateItemState(activity, taskResponds, signItemTopFl, dailySign, textCoin, textDay, 2);
                }
            } else {
                //今日没签到
                if (signDay == 1 && streak == 0 || signDay == streak + 1) {
                    //第一签到或者签到哪一天的状态
                    AppLog.logInfo(logPrefix + "今日未领取天数状态--hasSign= " + hasSign);
                    rewardCoins = i < coinsList.size() ? coinsList.get(i) : "";//金币个数
                    rewardDay = signDay;
                    textDay.setText("今天");
                    updateItemState(activity, taskResponds, signItemTopFl, dailySign, textCoin, textDay, 1);
                } else {
                    // Here signDay is not streak + 1, so exactly one of the two checks below
                    // holds.
                    if (signDay <= streak) {
                        AppLog.logInfo(logPrefix + "今日可签到前面状态--hasSign= " + hasSign);
                        signedIv.setVisibility(View.VISIBLE);
                        updateItemState(activity, taskResponds, signItemTopFl, dailySign, textCoin, textDay, 0);
                    }
                    if (signDay > streak) {
                        AppLog.logInfo(logPrefix + "今日可签到后面状态--hasSign= " + hasSign);
                        updateItemState(activity, taskResponds, signItemTopFl, dailySign, textCoin, textDay, 2);
                    }
                }
            }
        }
    }

    /**
     * Public entry point. It returns without storing the callback if a dialog is already showing.
     * Otherwise it stores the callback before a fetch may start, so a dialog shown after the fetch
     * still reports its close.
     */
    public static void showSignDialog(Activity activity, CallbackInt callbackInt) {

        if (showing) {
            AppLog.logInfo(logPrefix + "签到弹框正在显示--" + showing);
            return;
        }

        backCallback = callbackInt;

        TaskResponds taskResponds = TaskInfoHolder.getTaskResponds();
        if (taskResponds == null) {
            AppLog.logInfo(logPrefix + "数据为空重新请求数据--");
            TaskInfoHolder.fetchTaskInfo(data -> {
                onRetryResult(activity, data);
            });
            return;
        }

        showMainDialog(activity, taskResponds);
    }

    /**
     * Builds the reward dialog with the amount passed in. It returns early if the activity is
     * gone, and in that case the callbacks are not called.
     */
    private static void showConfirmDialog(Activity activity, TaskResponds taskResponds, SignInfo signInfo, String coins) {

        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow("每日签到任务 展示确认弹窗，页面被回收");
            return;
        }

        // Only the seventh-day reward uses the second layout. For example, rewardDay 7 selects the
        // second layout, and 3 selects the first.
        int layoutId = rewardDay != -1 && rewardDay == 7 ? R.layout.fjsl_daily_sign_confirm2 : R.layout.fjsl_daily_sign_confirm;

        // Not cancelable, so only its two buttons close it and run the callbacks.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog).setLayout(layoutId).setCancelable(false).applyDefaults().build();
        TextView rewardsCoins = dialog.findViewById(R.id.dailySignRewardsCoins);
        rewardsCoins.setText("金币x" + coins);//当天奖励

        dialog.findViewById(R.id.dailySignClose).setOnClickListener(v -> onAwardCloseClick(dialog, v));
        dialog.findViewById(R.id.dailySignConfirm).setOnClickListener(v -> onConfirmClick(activity, dialog, v));

        try {
            dialog.show();
            Analytics.getInstance().checkEventId(TrackEvent.pop_Award_SignIn.getEventName());
            AppLog.logFlow("每日签到任务 展示确认弹窗，展示中");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getG is checked before getH, so an account for which both hold is logged with the SVIP
     * event.
     */
    private static void trackSignClick(Activity activity, TaskResponds taskResponds) {
        if (activity == null || taskResponds == null) {
            return;
        }
        if (taskResponds.getG()) {
            AppUtil.trackEvent(activity, "click_SignInBT_SVIP");
        } else if (taskResponds.getH()) {
            AppUtil.trackEvent(activity, "click_SignInBT_VIP");
        } else {
            AppUtil.trackEvent(activity, "click_SignInBT");
        }
    }

    /**
     * Builds the main sign dialog with a header image chosen by the same getG-then-getH priority
     * as trackSignClick.
     */
    private static void showMainDialog(Activity activity, TaskResponds taskResponds) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        int daySignTop;
        if (taskResponds.getG()) {
            daySignTop = R.mipmap.fjsl_lib_bg_sign_top_svip;
        } else if (taskResponds.getH()) {
            daySignTop = R.mipmap.fjsl_lib_bg_sign_top_vip;
        } else {
            daySignTop = R.mipmap.fjsl_lib_bg_sign_top;
        }

        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog).setLayout(R.layout.fjsl_daily_sign_dialog1).setCancelable(false).applyDefaults().build();

        try {
            // The tiles are bound before show. An exception in binding, showing or setting the
            // header leaves showing false.
            bindSignDays(activity, dialog, taskResponds);
            dialog.show();
            ImageView imageView = (ImageView) dialog.getView(R.id.signTopIconIv);

            imageView.setImageResource(daySignTop);

            showing = true;
            Analytics.getInstance().checkEventId(TrackEvent.pop_SignIn.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }

        // Attached after the try block, so the listener is added even when showing failed.
        dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialog1));
    }

    /**
     * Applies a tile state. The first frame is made visible only for state 0, and callers pass the
     * tile's top frame there. The second frame gets the highlighted background only for state 1,
     * and callers pass the llNewSign frame there. Any other tag changes nothing, and it returns
     * early if a checked argument is null.
     */
    private static void updateItemState(Activity activity, TaskResponds taskResponds, FrameLayout daySigningLl, FrameLayout signItemTopFl, TextView textCoin, TextView textDay, int tag) {

        if (activity == null || taskResponds == null || daySigningLl == null || signItemTopFl == null || textCoin == null) {
            return;
        }

        AppLog.logInfo(logPrefix + "更新签到状态UI--tag= " + tag);
        switch (tag) {
            case 0://已签到
                AppLog.logInfo(logPrefix + "更新已签到状态UI--");
                daySigningLl.setVisibility(View.VISIBLE);
                signItemTopFl.setBackgroundResource(R.drawable.fjsl_bg_sign_item3);
                textCoin.setTextColor(activity.getColor(R.color.color_666666));
                textDay.setTextColor(activity.getColor(R.color.color_666666));
                break;
            case 1://可签到
                AppLog.logInfo(logPrefix + "更新可签到状态UI--");
                daySigningLl.setVisibility(View.GONE);
                signItemTopFl.setBackgroundResource(R.drawable.fjsl_bg_sign_item2);
                textCoin.setTextColor(activity.getColor(R.color.color_8A5EFF));
                textDay.setTextColor(activity.getColor(R.color.color_8A5EFF));
                break;
            case 2://未签到
                AppLog.logInfo(logPrefix + "更新未签到状态UI--");
                daySigningLl.setVisibility(View.GONE);
                signItemTopFl.setBackgroundResource(R.drawable.fjsl_bg_sign_item3);
                textCoin.setTextColor(activity.getColor(R.color.color_666666));
                textDay.setTextColor(activity.getColor(R.color.color_666666));
                break;
        }
    }

    /**
     * When today is already signed, the button is dimmed and relabelled and no click listener is
     * set on it. Otherwise it gets the sign handler.
     */
    private static void updateConfirmButton(Activity activity, CommonDialog dialog, TaskResponds taskResponds) {

        if (activity == null || dialog == null || taskResponds == null) {
            return;
        }

        SignInfo signInfo = taskResponds.getB();
        boolean hasSign = signInfo.getA();//今日是否签到了

        TextView confirmButton = dialog.findViewById(R.id.dailySignConfirm);
        //设置按钮
        if (hasSign) {
            confirmButton.setText("明日再来");
            confirmButton.setAlpha(0.6f);
        } else {
            confirmButton.setText("立即签到");
            confirmButton.setOnClickListener(v -> {
                onReceiveClick(activity, taskResponds, dialog, confirmButton, signInfo, v);
            });
        }
    }

    /**
     * Makes the button unclickable while the request is in flight so repeated taps do not send
     * more requests. Failure makes it clickable again and passes error handling to the main
     * thread, while success moves all UI work to the main thread.
     */
    private static void requestSignIn(Activity activity, Dialog dialog, TaskResponds taskResponds, TextView confirmBtn, SignInfo signInfo, String coins) {

        confirmBtn.setClickable(false);
        ApiRequests.reportDailySign(new LoginCallbackAdapter() {
            @Override
            public void onFail(String message, int code, int subCode) {
                super.onFail(message, code, subCode);
                confirmBtn.setClickable(true);
                ActivityStack.mainHandler.post(() -> {
                    onSignError(code, message);
                });
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                ActivityStack.mainHandler.post(() -> {
                    onSignSuccess(confirmBtn, dialog, activity, taskResponds, signInfo, coins);
                });
            }
        });
    }

    /**
     * Marks the button as done, refreshes the cached task data with no callback, and dismisses the
     * main dialog, which also releases the showing guard through the dismiss listener. It then
     * opens the reward dialog. backCallback stays set until that dialog closes.
     */
    private static void onSignSuccess(TextView confirmBtn, Dialog dialog, Activity activity, TaskResponds taskResponds, SignInfo signInfo, String coins) {
        AppLog.logFlow("每日签到任务 成功");
        confirmBtn.setText("明日再来");
        confirmBtn.setClickable(false);
        confirmBtn.setAlpha(0.6f);
        //重新获取任务数据
        AppLog.logFlow("每日签到任务 更新数据");
        TaskInfoHolder.fetchTaskInfo(null);
        //关闭签到弹框
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.logFlow("每日签到任务 展示确认弹窗");
        showConfirmDialog(activity, taskResponds, signInfo, coins);
    }

    /**
     * Passes the server's code and message to the shared error handler, using whatever activity is
     * current, because the one that made the request may be gone.
     */
    private static void onSignError(int code, String message) {
        FSettingUtil.INSTANCE.dealWithError(code, 0, ActivityStack.getCurrentActivity(), message);
    }
}
