/*
 * Binds the notification settings page. The in-app push switch and the message notification switch
 * each draw their first state from AppPrefs, and each click saves the inverted preference and
 * swaps the open/close icon. The floating window switch keeps its state only in the view's
 * selected flag, and turning it on also opens the system overlay permission screen.
 * setupBackHeader makes the header's back action finish the page.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.fjshanlian.yikuo.R;

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

import event.BackClickEvent;
import zyxd.ycm.live.utils.AppUtil;

public class PushSettings {
    private static PushSettings instance;

    // 私有构造函数
    private PushSettings() {
    }

    public static PushSettings getInstance() {
        if (instance == null) {
            synchronized (PushSettings.class) {
                instance = new PushSettings();
            }
        }
        return instance;
    }


    /**
     * 推送开关：用户点击行为处理
     */
    private void onPushSwitchClick(ImageView pushSwitch, View view) {
        AppLog.logFlow("应用内消息推送,click");
        AppUtil2.resetVideoFlag();
        // The next state is the negation of the stored preference, not of the icon, so the icon
        // follows what AppPrefs holds.
        applyPushSwitch(pushSwitch, !AppPrefs.INSTANCE.isOpenAppPush());
    }

    // Lambda 2: 返回按钮点击处理
    private static void finishActivity(Activity activity, BackClickEvent obj) {
        // Any error from finish is printed and ignored.
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMessageNotifyClick(ImageView messageNotifySwitch, View view) {
        AppUtil2.resetIosKeyState();
        // Like the push switch, the next state comes from the stored preference.
        applyMessageNotify(messageNotifySwitch, !AppPrefs.INSTANCE.isOpenMsgNotify());
    }

    private void onFloatingWindowClick(ImageView floatingWindowIv, Activity activity, View view) {
        try {
            // The next state comes from the view's selected flag, because no preference is stored
            // for this switch.
            boolean selected = !floatingWindowIv.isSelected();
            if (selected) {
                // Only turning the switch on opens the overlay permission screen for this package,
                // with request code 122. The icon is switched on right away, without waiting for a
                // result.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 100 + 22);
            }
            applyFloatingWindow(activity, selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPushSwitch(ImageView pushSwitch, boolean on) {
        AppLog.logFlow("应用内消息推送：" + on);
        // The value is saved before the icon is redrawn, so the stored value and the icon match.
        AppPrefs.INSTANCE.setOpenAppPush(on);
        if (on) {
            pushSwitch.setBackgroundResource(R.mipmap.app_fjsl_icon_setting_open);
        } else {
            pushSwitch.setBackgroundResource(R.mipmap.app_fjsl_icon_setting_close);
        }
    }

    private void applyMessageNotify(ImageView messageNotifySwitch, boolean on) {
        AppLog.logFlow("点击啊消息通知：" + on);
        // The value is saved before the icon is redrawn, so the stored value and the icon match.
        AppPrefs.INSTANCE.setOpenMsgNotify(on);
        if (on) {
            messageNotifySwitch.setBackgroundResource(R.mipmap.app_fjsl_icon_setting_open);
        } else {
            messageNotifySwitch.setBackgroundResource(R.mipmap.app_fjsl_icon_setting_close);
        }
    }

    public void bindPushSwitch(Activity activity) {
        //应用内消息推送
        ImageView pushSwitch = activity.findViewById(R.id.appPushSwitch);
        // The first draw uses the stored value, so the switch opens in its saved state.
        applyPushSwitch(pushSwitch, AppPrefs.INSTANCE.isOpenAppPush());
        pushSwitch.setOnClickListener(v -> onPushSwitchClick(pushSwitch, v));
    }

    public void setupBackHeader(Activity activity) {
        // Sets the header title, and its back callback finishes the page.
        AppUtil.initBackView(activity,"消息通知", 0, true, obj -> finishActivity(activity, obj));
    }

    public void bindMessageNotify(Activity activity) {
        //消息通知
        ImageView messageNotifySwitch = activity.findViewById(R.id.messageNotifySwitch);
        applyMessageNotify(messageNotifySwitch, AppPrefs.INSTANCE.isOpenMsgNotify());
        messageNotifySwitch.setOnClickListener(v -> onMessageNotifyClick(messageNotifySwitch, v));
    }

    public void bindFloatingWindow(Activity activity) {
        //浮窗权限
        ImageView floatingWindowIv = activity.findViewById(R.id.floatingWindowIv);
        // Unlike the other two switches, no initial state is drawn here; applyFloatingWindow sets
        // it.
        floatingWindowIv.setOnClickListener(v -> onFloatingWindowClick(floatingWindowIv, activity, v));
    }

    /**
     * 应用浮窗的状态
     * @param activity
     * @param on
     */
    public void applyFloatingWindow(Activity activity, boolean on) {
        ImageView floatingWindowIv = activity.findViewById(R.id.floatingWindowIv);
        // The selected flag is this switch's only state, and onFloatingWindowClick reads it to
        // choose the next state.
        floatingWindowIv.setSelected(on);
        if (on) {
            floatingWindowIv.setImageResource(R.mipmap.app_fjsl_icon_setting_open);
        } else {
            floatingWindowIv.setImageResource(R.mipmap.app_fjsl_icon_setting_close);
        }
    }
}
