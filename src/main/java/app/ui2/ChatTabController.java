/*
 * Drives the chat page's three title tabs, the do-not-disturb switch and a remind tip that is
 * shown a single time. setupTabs ties each title to a ViewPager page through its tag, and also
 * adds a page listener. Clicks and swipes both pass through logTabSelected and updateTabStyle, so
 * the titles are restyled the same way whichever route is taken. Selecting the third tab also
 * calls the entrance callback that ChatPageManager holds. The do-not-disturb value changes only
 * after the server request succeeds. tipView and dndDialogShowing are shared state, and reset
 * clears them.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.audio.DialogManager;
import app.chat3.ChatEntranceHelper;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.UserConfig;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.ui.vip.VipActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class ChatTabController {

    /**
     * Holds the tip while it is visible and is null otherwise, so hideRemindTips acts at most once
     * for each tip shown.
     */
    private TextView tipView;
    /**
     * showNoDisturbDialog checks this flag before it builds a dialog. The two dialog buttons, a
     * missing activity and reset clear it.
     */
    private boolean dndDialogShowing;

    public ChatTabController() {
        dndDialogShowing = false;
    }

    /**
     * Tags the titles with page indexes 0, 1 and 2. onTabClick uses that tag as the ViewPager
     * item, so the argument order decides which page each title opens.
     */
    private void bindTabClicks(View.OnClickListener onClickListener, TextView text_1, TextView text_2, TextView text_3) {
        text_1.setTag(0);
        text_1.setOnClickListener(onClickListener);
        text_2.setTag(1);
        text_2.setOnClickListener(onClickListener);
        text_3.setTag(2);
        text_3.setOnClickListener(onClickListener);
    }

    /**
     * Reaches the entrance helper through the ChatPageManager singleton and passes 0 to its
     * CallbackInt. Does nothing when either the helper or its callback is not set.
     */
    private void notifyTabCallback() {
        final ChatEntranceHelper chatEntranceHelper = ChatPageManager.getInstance().getCallback();
        if (chatEntranceHelper != null) {
            final CallbackInt callback = chatEntranceHelper.getCallback();
            if (callback != null) {
                callback.onBack(0);
            }
        }
    }

    private void onTabClick(ViewPager viewPage, ImageView imageView0, ImageView imageView1, ImageView imageView2, TextView text_1, TextView text_2, TextView text_3, View view) {
        // The view must carry the Integer tag that bindTabClicks set, because the cast unboxes it.
        int tag = (int) view.getTag();
        viewPage.setCurrentItem(tag);
        logTabSelected(imageView0, imageView1, imageView2, tag);
        updateTabStyle(text_1, text_2, text_3, tag);
    }

    private void onTipClick(final Runnable runnable, View view) {
        // Removes the pending auto-hide runnable first, so the delayed call posted by
        // showRemindTips does not run after the tip has already been hidden by the click.
        ActivityStack.mainHandler.removeCallbacks(runnable);
        hideRemindTips();
    }

    private void onSureClick(BaseDialog baseDialog, ImageView disturbIcon, Activity activity, View view) {
        DialogManager.getInstance().dismissDialog(baseDialog);
        dndDialogShowing = false;
        // Sends 1 (on) only after the dialog has closed. The stored switch updates later, when the
        // request in setNoDisturbMode succeeds.
        setNoDisturbMode(disturbIcon, 1);
        AppUtil.trackEvent(activity, "click_SureBT_InDonotDisturbModeBox");
    }

    private void onCancelClick(BaseDialog baseDialog, Activity activity, View view) {
        DialogManager.getInstance().dismissDialog(baseDialog);
        dndDialogShowing = false;
        AppUtil.trackEvent(activity, "click_RealNearbyTab");
    }

    // Toggles do-not-disturb mode from the bubble: opens the info dialog when it is off, or turns it off directly.
    private void toggleNoDisturb(ImageView disturbIcon) {
        // A stored value of 0 means off, so turning the mode on needs confirmation in the dialog.
        // Any other value sends 0 straight to the server.
        if (UserConfig.instance.getSvipDisturbSwitch() == 0) {
            showNoDisturbDialog(disturbIcon);
        } else {
            setNoDisturbMode(disturbIcon, 0);
        }
    }

    private void showNoDisturbDialog(ImageView disturbIcon) {
        final Activity currentActivity = ActivityStack.getCurrentActivity();
        // With no foreground activity no dialog can be shown, so the flag is cleared and nothing
        // else happens.
        if (currentActivity == null) {
            dndDialogShowing = false;
            return;
        }
        if (dndDialogShowing) {
            return;
        }
        final BaseDialog baseDialog = new BaseDialog(currentActivity, R.layout.fjsl_dialog_no_disturb_view);
        // Not cancelable, so the dialog closes only through its two buttons, and each of them
        // dismisses it and clears dndDialogShowing.
        baseDialog.setCancelable(false);
        baseDialog.show();
        baseDialog.setOnClick(R.id.no_disturb_sure_text, view -> onSureClick(baseDialog, disturbIcon, currentActivity, view));
        baseDialog.setOnClick(R.id.no_disturb_cancel_text, view -> onCancelClick(baseDialog, currentActivity, view));
    }

    private void setNoDisturbMode(ImageView disturbIcon, int disturbMode) {
        ApiRequests.updateSayHello2(disturbMode, null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                super.onSuccess(data, msg, code, allBackGift);
                // The local switch is written only on success, so after a failed request
                // toggleNoDisturb still reads the old value. A disturbMode of 0 picks the first
                // toast text and any other value picks the second.
                UserConfig.instance.setSvipDisturbSwitch(disturbMode);
                ActivityStack.mainHandler.post(() -> {
                    if (disturbMode == 0) {
                        ToastUtil.showToast("\u52ff\u6270\u6a21\u5f0f\u5df2\u5173\u95ed");
                    } else {
                        ToastUtil.showToast("\u52ff\u6270\u6a21\u5f0f\u5df2\u5f00\u542f");
                    }
                });
            }
        });
    }

    /**
     * Positions other than 0, 1 and 2 log nothing. Only position 2 fires the entrance callback.
     */
    private void logTabSelected(ImageView imageView0, ImageView imageView1, ImageView imageView2, int currentPosition) {
        if (currentPosition == 0) {
            Log.e("chathuadong", "000");
        } else if (currentPosition == 1) {
            Log.e("chathuadong", "111");
        } else {
            if (currentPosition == 2) {
                Log.e("chathuadong", "222");
                notifyTabCallback();
            }
        }
    }

    /**
     * The selected title gets 20sp bold text and the other two get 16sp normal text. Size unit 1
     * is TypedValue.COMPLEX_UNIT_SP, and style 1 is Typeface.BOLD while 0 is NORMAL. For example,
     * position 1 makes text_2 20sp bold and text_1 and text_3 16sp normal. A position outside 0..2
     * changes nothing.
     */
    private void updateTabStyle(TextView text_1, TextView text_2, TextView text_3, int currentPosition) {
        if (currentPosition == 0) {
            text_1.setTextSize(1, 20.0f);
            text_2.setTextSize(1, 16.0f);
            text_3.setTextSize(1, 16.0f);
            text_1.setTypeface(Typeface.defaultFromStyle(1));
            text_2.setTypeface(Typeface.defaultFromStyle(0));
            text_3.setTypeface(Typeface.defaultFromStyle(0));
            return;
        }
        if (currentPosition == 1) {
            text_1.setTextSize(1, 16.0f);
            text_2.setTextSize(1, 20.0f);
            text_3.setTextSize(1, 16.0f);
            text_1.setTypeface(Typeface.defaultFromStyle(0));
            text_2.setTypeface(Typeface.defaultFromStyle(1));
            text_3.setTypeface(Typeface.defaultFromStyle(0));
            return;
        }
        if (currentPosition == 2) {
            text_1.setTextSize(1, 16.0f);
            text_2.setTextSize(1, 16.0f);
            text_3.setTextSize(1, 20.0f);
            text_1.setTypeface(Typeface.defaultFromStyle(0));
            text_2.setTypeface(Typeface.defaultFromStyle(0));
            text_3.setTypeface(Typeface.defaultFromStyle(1));
        }
    }

    // Handles clicks on the do-not-disturb bubble: sends non-SVIP users to the VIP page, toggles the mode for SVIP.
    public void onNoDisturbBubbleClick(ImageView disturbIcon, Activity currentActivity) {
        if (CacheData.INSTANCE.isSVip()) {
            toggleNoDisturb(disturbIcon);
            return;
        }
        // Users who are not SVIP have the recharge-success flag cleared before VipActivity opens,
        // and the click is tracked.
        CacheData.INSTANCE.setRechargeVipSuccess(false);
        AppUtil2.startActivityMaybeFinish(currentActivity, VipActivity.class, false);
        AppUtil.trackEvent(currentActivity, "click_OpenSVIP_InDonotDisturbModeBubble");
    }

    public void setupTabs(final View contentView, final ViewPager viewPager) {
        // Returns without attaching any listener when either view is missing.
        if (viewPager == null || contentView == null) return;

        final ImageView imageView0 = contentView.findViewById(R.id.home_titlebg1);
        final ImageView imageView1 = contentView.findViewById(R.id.home_titlebg2);
        final ImageView imageView2 = contentView.findViewById(R.id.home_titlebg4);

        final TextView text_1 = contentView.findViewById(R.id.home_titlebtn1);
        final TextView text_2 = contentView.findViewById(R.id.home_titlebtn2);
        final TextView text_3 = contentView.findViewById(R.id.home_titlebtn4);
        bindTabClicks(viewPage -> onTabClick(viewPager, imageView0, imageView1, imageView2, text_1, text_2, text_3, viewPage), text_1, text_2, text_3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                AppLog.logFlow("\u804a\u5929\u4f1a\u8bddTAB onPageScrollStateChanged:" + i);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLog.logFlow("\u804a\u5929\u4f1a\u8bddTAB onPageScrolled:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logFlow("\u804a\u5929\u4f1a\u8bddTAB onPageSelected:" + position);
                logTabSelected(imageView0, imageView1, imageView2, position);
                updateTabStyle(text_1, text_2, text_3, position);
                // rightLayout is visible only on the first page and GONE on every other page,
                // whether that page was reached by a click or a swipe.
                if (position == 0) {
                    contentView.findViewById(R.id.rightLayout).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.rightLayout).setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideRemindTips() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
            tipView = null;
        }
    }

    public void showRemindTips(View contentView) {
        if (contentView == null) return;
        // Once the preference has been set, every later call returns here. It is set before the
        // tip is shown, so the tip appears a single time.
        if (AppPrefs.INSTANCE.getHasShowCloseTips()) return;
        AppPrefs.INSTANCE.setHasShowCloseTips(true);
        final TextView _tip = contentView.findViewById(R.id.closeRemindTipsBg);
        _tip.setVisibility(View.VISIBLE);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideRemindTips();
            }
        };
        tipView = _tip;
        _tip.setOnClickListener(view -> onTipClick(runnable, view));
        // Hides the tip after 5000 ms. onTipClick removes this same runnable instance, which is
        // why the click listener captures it.
        ActivityStack.mainHandler.postDelayed(runnable, 5000);
    }

    /**
     * Drops the reference without hiding the view or removing the posted runnable. When that
     * runnable later runs, hideRemindTips finds tipView null and does nothing.
     */
    public void reset() {
        tipView = null;
        dndDialogShowing = false;
    }

}
