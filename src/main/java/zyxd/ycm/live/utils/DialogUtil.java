/*
 * Shows and closes overlay reminders, tips and recharge prompts, keeping all of its state in
 * static fields. menuTag holds the last tab passed to closeChatRemind, and the chat and
 * mine-setting reminders appear only while it is "chat" or "mine". The two-argument showChatRemind
 * waits for layout, measures a y offset into chatRemindY, and then calls the one-argument
 * overload, which positions its dialog with that offset. Flags block duplicate SVip and banner
 * reminders until they close. remindNoIncome reposts one shared task on the main handler until a
 * live activity can show it.
 */
package zyxd.ycm.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fjshanlian.yikuo.R;

import app.audio.DialogManager;
import app.media.ActivityStack;
import app.media.ActivityUtils;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.UserConfig;

import app.ui.dialog.CommonDialog;

import app.chat3.FirstPayGiftHelper;
import app.chat3.ServerConfig;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.ui.view.RechargeCoinsDialog;
import zyxd.ycm.live.ui.vip.VipActivity;

public class DialogUtil {
    private static CommonDialog mDialog;
    /**
     * Counts attempts to show the no-income reminder. remindNoIncome resets it to 0, and
     * startRemindNoIncome stops once it passes 30.
     */
    private static int tryRemindNoIncome = 0;
    /**
     * The queued or showing no-income task. The same runnable is reposted on each retry, so
     * remindNoIncome can cancel it by reference. It is cleared when the dialog's button is tapped.
     */
    private static Runnable noIncomeTask = null;
    private static CommonDialog chatRemindDialog;
    private static CommonDialog mineSetRemindDialog;
    /**
     * True from the moment the chat reminder is shown until closeChatRemind runs. It blocks repeat
     * shows in showChatRemind(Activity).
     */
    private static boolean chatRemindShowing;
    /**
     * The last tab passed to closeChatRemind, which starts as "chat". The reminder methods check
     * it before they show anything.
     */
    private static String menuTag = "chat";
    /**
     * The anchor's screen y minus the status bar height. A value of 0 means it has not been
     * measured yet, and showChatRemind(Activity) then does nothing.
     */
    private static int chatRemindY;
    /**
     * Set to 1 on the first anchored showChatRemind call and not reset anywhere in this class, so
     * the layout listener is registered at most once.
     */
    private static int chatItemCount;
    private static boolean showWaring;
    private static boolean showIngOpenSVipRemind;
    private static boolean showIngTvRemind;

    /**
     * Records the active tab before closing, so later show calls are gated by it. The mine-setting
     * reminder survives only when the tab is "mine".
     */
    public static void closeChatRemind(String tabMenu) {
        DialogUtil.menuTag = tabMenu;
        if (!"mine".equals(tabMenu)) {
            closeMineSetRemind();
        }
        try {
            // The flag is cleared before dismiss, so an exception in dismiss still leaves
            // showChatRemind(Activity) free to try again.
            chatRemindShowing = false;
            if (DialogUtil.chatRemindDialog != null) {
                DialogUtil.chatRemindDialog.dismiss();
                DialogUtil.chatRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no reminder exists. Exceptions from dismiss are printed and swallowed.
     */
    public static void closeMineSetRemind() {
        try {
            if (DialogUtil.mineSetRemindDialog != null) {
                DialogUtil.mineSetRemindDialog.dismiss();
                DialogUtil.mineSetRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void remindNoIncome(String msg) {
        AppLog.logInfo("挂断成功--提示消息--" + msg);
        // Null or empty messages are dropped without touching any pending reminder.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tryRemindNoIncome = 0;
        // The task lambda captures the message it was built with. Cancelling and nulling it makes
        // startRemindNoIncome build a fresh task for the new text.
        if (noIncomeTask != null) {
            ActivityStack.mainHandler.removeCallbacks(noIncomeTask);
            noIncomeTask = null;
        }
        startRemindNoIncome(msg);
    }


    private static int count;

    /**
     * Widens remind_ll to the screen width and blocks manual dragging. After 1 s it then scrolls
     * 10 px every 100 ms until it reaches the end.
     */
    public static void scroll(final HorizontalScrollView scrollView, RelativeLayout remind_ll) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int num = AppUtil2.getScreenWidth(ActivityStack.getCurrentActivity());
        layoutParams.width = num;
        remind_ll.setLayoutParams(layoutParams);
        //屏蔽滚动条的手动滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch, so the user cannot scroll the view by hand.
                return true;
            }
        });
        int width = AppUtil2.getScreenWidth(AppUtil.getContext());    //获取屏幕的宽度
        // count is static, so calling scroll again restarts from the view's current offset.
        count = scrollView.getScrollX();
        ActivityStack.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo("滚动");
                // count starts from the view's offset at each scroll call. It advances 10 px every
                // 100 ms after a 1 s start delay.
                count = count + 10;
                int nowX = scrollView.getScrollX();
                // HorizontalScrollView.scrollTo clamps to the maximum offset, so getScrollX stops
                // growing at the end. With a maximum of 300 and count at 310, the view stays at
                // 300. The next tick gives 320 > 310, and the loop stops.
                if (count > (nowX + 10)) {    //无法继续滚动时停止
                    AppLog.logInfo("滚动结束：" + count + " " + nowX);
                } else {
                    scrollView.scrollTo(count, 0);
                    ActivityStack.mainHandler.postDelayed(this, 100);
                }
            }
        }, 1000);
    }

    /**
     * Each call adds one attempt and posts the task 100 ms later. With the counter running from 0
     * to 30, that allows up to 31 posts, or about 3.1 s of retries, before it gives up.
     */
    private static void startRemindNoIncome(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (tryRemindNoIncome > 30) {
            return;
        }
        tryRemindNoIncome += 1;
        // The task is built only once and then reused for every retry.
        if (noIncomeTask == null) {
            noIncomeTask = () -> {
                Activity act = ActivityStack.getCurrentActivity();
                // With no running activity yet, the task re-enters here, which spends one more
                // attempt.
                if (act == null || act.isFinishing() || TextUtils.isEmpty(msg)) {
                    startRemindNoIncome(msg);
                } else {
                    BaseDialog dia = new BaseDialog(act, R.layout.fjsl_dialog_forbid_view);
                    dia.setText(R.id.forbidMsgTv, msg);
                    dia.setOnClick(R.id.forbidBt, v -> {
                        try {
                            // Nulling the task lets the next remindNoIncome or retry build a new
                            // one instead of reposting this one.
                            noIncomeTask = null;
                            DialogManager.getInstance().dismissDialog(dia);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
                    // The dialog cannot be cancelled, so only the forbidBt button closes it.
                    dia.setCancelable(false);
                    dia.show();
                }
            };
        }
        ActivityStack.mainHandler.postDelayed(noIncomeTask, 100);
    }


    /**
     * 显示私聊已开启提示
     *
     * @param remind_addView 弹窗位置添加view
     */
    public static void showChatRemind(Activity activity, RelativeLayout remind_addView) {
        // Returns if the listener has already been registered, or if the user has already tapped
        // the acknowledgement button.
        if (chatItemCount > 0) {
            return;
        }
        if (CacheData.INSTANCE.getRemindChatDialog()) {
            return;
        }
        chatItemCount = 1;
        // Waits for layout, so getLocationOnScreen returns real coordinates. The listener removes
        // itself and runs only once.
        remind_addView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                remind_addView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                remind_addView.getLocationOnScreen(location);
                int topAddViewY = location[1];
                // For example, an anchor at screen y 300 with a 60 px status bar gives chatRemindY
                // 240. A result of 0 would be treated as unmeasured.
                topAddViewY -= AppUtil.getStatusBarHeight(activity);
                chatRemindY = topAddViewY;
                DialogUtil.showChatRemind(activity);
            }
        });
    }


    /**
     * Always closes any earlier mine-setting reminder first, so at most one exists. It shows a new
     * one only while the tab is "mine".
     */
    public static void showMineSettingRemind(Activity context, int keWidth, int keHeight, int keImageWidth) {
        if (!AppUtil.isActivityRunning(context)) {
            return;
        }
        closeMineSetRemind();
        if (!"mine".equals(menuTag)) {
            return;
        }
        try {
            CommonDialog dia = new CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
                    .setContentView(R.layout.fjsl_dialog_mine_remind_view).fullWidth().fullHeight().build();
            mineSetRemindDialog = dia;
            View mineTabContainer = dia.findView(R.id.mineTabContainer);
            FrameLayout.LayoutParams mineTabLayoutParams = (FrameLayout.LayoutParams) mineTabContainer.getLayoutParams();
            // With keImageWidth 100 and keHeight 800, the tab highlight sits 50 + 800 − 12 = 838
            // px down and keWidth px from the left.
            mineTabLayoutParams.topMargin = (keImageWidth / 2) + keHeight - 12;
            mineTabLayoutParams.leftMargin = keWidth;
            mineTabLayoutParams.width = keImageWidth;
            mineTabContainer.setLayoutParams(mineTabLayoutParams);

            FrameLayout addressLl = (FrameLayout) mineSetRemindDialog.findView(R.id.remindParentBg);

            RelativeLayout remindRl = (RelativeLayout) mineSetRemindDialog.findView(R.id.remindRl);


            // Runs once after layout, when the bubble's height is known. It places the bubble so
            // its bottom edge lands at keHeight.
            addressLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addressLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                    int addressLayoutHeight = addressLl.getMeasuredHeight();
                    // For example, keWidth 500, keImageWidth 100, keHeight 800 and a measured
                    // height of 200 give left 385 and top 600.
                    int menuLeft = keWidth - keImageWidth - 15;
                    int menuTop = keHeight - addressLayoutHeight;
                    AppLog.logInfo("菜单位置坐标2：" + "uploadX= " + menuLeft + ";uploadY= " + menuTop);
                    RelativeLayout.LayoutParams layoutParamssc = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamssc.leftMargin = menuLeft;
                    layoutParamssc.topMargin = menuTop;
                    addressLl.setLayoutParams(layoutParamssc);

                }
            });

            remindRl.setOnClickListener(v -> {
                mineSetRemindDialog.dismiss();
            });
            // The shown-flag is stored before show, so it is recorded even if showing fails.
            UserConfig.INSTANCE.setShowSetRemindDialog(true);
            mineSetRemindDialog.setCancelable(true);
            mineSetRemindDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Skips when the activity is not running or the reminder is already up.
     */
    public static void showOpenSVipRemind(final Activity context, int remind_addView_y) {
        if (!AppUtil.isActivityRunning(context)) {
            return;
        }
        // This flag is cleared when the dialog is dismissed.
        if (showIngOpenSVipRemind) {
            AppLog.logInfo("开通引导--不显示" + remind_addView_y);
            return;
        }
        showIngOpenSVipRemind = true;
        int height = AppUtil.getStatusBarHeight(AppUtil.getContext());
        AppLog.logInfo("开通引导--开始显示" + remind_addView_y);
        CommonDialog dialog_tv_remind = new CommonDialog.CustomDialogBuilder(ActivityStack.getCurrentActivity(), R.style.theme_dialog3)
                .setContentView(R.layout.fjsl_open_disturb_remind)
                .setStatusBarHeight(height)
                .fullWidth().build();
        final Dialog finalDialog = dialog_tv_remind;

        FrameLayout layout = (FrameLayout) dialog_tv_remind.findView(R.id.openDisturbRemindParent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Pushes the bubble down by remind_addView_y px from the top of the dialog.
        layoutParams.topMargin = remind_addView_y;
        dialog_tv_remind.findView(R.id.openDisturbRemindContainer).setOnClickListener(v -> {
            showIngOpenSVipRemind = false;
            finalDialog.dismiss();
        });
        // Closes the reminder, resets the recharge-success flag, opens VipActivity and logs a
        // tracking event.
        dialog_tv_remind.findView(R.id.openDisturbRemindButton).setOnClickListener(v -> {
            AppLog.logInfo("开通引导--点击开通 SVip 按钮");
            showIngOpenSVipRemind = false;
            finalDialog.dismiss();
            CacheData.INSTANCE.setRechargeVipSuccess(false);
            AppUtil2.startActivityMaybeFinish(context, VipActivity.class,false);
            AppUtil.trackEvent(context, "click_OpenSVIP_InDonotDisturbModeBubble");
        });
        dialog_tv_remind.setCancelable(true);
        // Also clears the flag when the dialog is cancelled by back or an outside tap.
        dialog_tv_remind.setOnDismissListener(dialogInterface -> showIngOpenSVipRemind = false);
        dialog_tv_remind.show();
    }

    public static void showRechargeDialog() {
        // Returns without acting when AppUtil2.isActionAllowedS(500) refuses.
        if (!AppUtil2.isActionAllowedS(500)) {
            return;
        }
        AppLog.logFlow("前往首充优惠啊1");

        AppLog.logFlow("前往首充优惠啊2");
        Activity currentActivity = ActivityUtils.INSTANCE.getCurrentActivity();
        // Nothing happens when there is no current activity.
        if (currentActivity != null) {
            AppLog.logFlow("前往首充优惠啊3");

            FirstPayGiftHelper.checkFirstPayGift(currentActivity);
        }
    }

    public static void showRechargeDialogByAcceptPhone(Activity context, String orderId) {
        AppLog.logFlow("前往首充优惠啊0");
        // When this ServerConfig check is true, a RechargeCoinsDialog for orderId is shown first.
        // Otherwise control goes straight to showRechargeDialog.
        if (ServerConfig.isOppoCheck()) {
            RechargeCoinsDialog dialog = new RechargeCoinsDialog(context, orderId);
            dialog.setCallback(action -> {
                try {
                    // Action 1 continues to the first-pay gift check. Every action dismisses the
                    // dialog.
                    if (action == 1) {
                        showRechargeDialog();
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            dialog.show();
        } else {
            showRechargeDialog();
        }
    }


    public static void showTvRemind(Activity context, int remind_addView_y) {

        if (!AppUtil.isActivityRunning(context)) {
            AppLog.logInfo("点击事件开始2");
            return;
        }


        if (showIngTvRemind) {
            AppLog.logInfo("点击事件开始3");
            return;
        }
        // The flag is cleared by the 5 s timer or a tap on the container. The dismiss listener
        // also clears it and cancels the timer.
        showIngTvRemind = true;
        AppLog.logInfo("点击事件开始xxx");
        int height = AppUtil.getStatusBarHeight(AppUtil.getContext());
        CommonDialog dialog_tv_remind = new CommonDialog.CustomDialogBuilder(ActivityStack.getCurrentActivity(), R.style.theme_dialog3)
                .setContentView(R.layout.fjsl_banner_screen_remind)
                .setStatusBarHeight(height)
                .fullHeight().build();
        final CommonDialog finalDialog1 = dialog_tv_remind;
        Runnable hideRemindTask = () -> {
            showIngTvRemind = false;
            DialogManager.getInstance().dismissDialog(finalDialog1);
        };
        // Auto-closes the banner after 5000 ms through DialogManager. A tap or a dismiss removes
        // this runnable first.
        ActivityStack.mainHandler.postDelayed(hideRemindTask, 5000);

        LinearLayout layout = (LinearLayout) dialog_tv_remind.findView(R.id.tvRemindParent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Places the banner remind_addView_y px below the top of the dialog.
        layoutParams.topMargin = remind_addView_y;
        ((LinearLayout) dialog_tv_remind.findView(R.id.tvRemindContainer)).setOnClickListener(v -> {
            showIngTvRemind = false;
            finalDialog1.dismiss();
            ActivityStack.mainHandler.removeCallbacks(hideRemindTask);
        });
        dialog_tv_remind.setCancelable(true);
        AppLog.logInfo("点击事件开始5");
        dialog_tv_remind.show();
        dialog_tv_remind.setOnDismissListener(dialogInterface -> {
            showIngTvRemind = false;
            ActivityStack.mainHandler.removeCallbacks(hideRemindTask);
        });
    }

    /**
     * 显示男用户索要视频碰到女嘉宾只有免费1分钟的情况
     *
     * @param gold  送礼金额
     * @param price 女嘉宾1分钟价格
     */
    public static void showVideoTips(Activity activity, int gold, int price) {
        AppLog.logInfo("显示免费视频60S提示--赠送金币--" + gold + "--1分钟视频价格--" + price);
        // Acts only when an activity is present and getMSex() is not 0.
        if (activity != null && CacheData.INSTANCE.getMSex() != 0) {
            // The tips layout shows when the gold given reaches the one-minute price. For example,
            // gold 60 at price 60 shows it, and gold 59 hides it.
            if (gold >= price) {
                AppLog.logInfo("赠送视频金币大于女嘉宾1分钟价格");
                activity.findViewById(R.id.videoTipsLayout).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.videoTipsLayout).setVisibility(View.GONE);
            }
        }
    }

    public static void showChatRemind(Activity activity) {
        if (CacheData.INSTANCE.getRemindChatDialog()) {
            return;
        }
        // The overlay can appear only after the anchored overload has measured a nonzero offset.
        if (chatRemindY != 0) {
            if (chatRemindShowing) {
                return;
            }
            if (!AppUtil.isActivityRunning(activity)) {
                return;
            }
            // Clears any leftover chat dialog. Passing menuTag back leaves the recorded tab
            // unchanged.
            DialogUtil.closeChatRemind(menuTag);
            if (!"chat".equals(menuTag)) {
                return;
            }
            chatRemindDialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
                    .setContentView(R.layout.fjsl_dialog_chat_remind_view).fullWidth().fullHeight().build();
            LinearLayout remindChatLl = (LinearLayout) chatRemindDialog.findView(R.id.remindChatParent);
            FrameLayout.LayoutParams remindChatLlLayoutParams = (FrameLayout.LayoutParams) remindChatLl.getLayoutParams();
            // Aligns the reminder with the measured anchor.
            remindChatLlLayoutParams.topMargin = chatRemindY;
            remindChatLl.setLayoutParams(remindChatLlLayoutParams);

            ImageView iKnownIv = remindChatLl.findViewById(R.id.chat_ikonw);
            iKnownIv.setOnClickListener(v -> {
                // Stores the acknowledgement, so neither overload shows the reminder again.
                CacheData.INSTANCE.setRemindChatDialog(true);
                closeChatRemind(menuTag);
            });
            chatRemindDialog.show();
            // The flag is set only after show, so the early returns above leave it false.
            chatRemindShowing = true;
        }
    }
}
