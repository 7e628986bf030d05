/*
 * Drives the entrance area of the conversation page. It fetches banner data and the user's package
 * info, and writes the returned counts and flags into the shared caches. It then shows, hides and
 * badges the entrance views based on ServerConfig.uiVersion, the cached sex in CacheData and the
 * switch config held by HomeInit. The network callbacks in loadBanner and loadUserMoney fan out to
 * the private update methods, and getChatEntranceView picks the UI1 or UI3 entrance row that those
 * methods search in. Most click handlers capture whichever activity ActivityStack reports when
 * they are bound; if none is current at bind time, those views get no listener.
 */
package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.switchConfigRes;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.ChatBannerAdapter;
import ui.adapter.MsgBannerAdapter;

import app.media.ActivityStack;
import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.UserConfig;
import app.media.UserPrefs;

import app.style.UiStyle;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccostAideMan;
import zyxd.ycm.live.ui.activity.ActivityAccost_Aide;
import zyxd.ycm.live.ui.activity.CallRecordsActivity;
import zyxd.ycm.live.ui.activity.visiterActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;

/**
 * 会话页面功能入口处理
 */
public class ChatEntranceHelper {
    /**
     * Receives the unread call-record count from refreshCallRecordBadge for UI2 to UI6. For other
     * versions the dot is drawn here instead, and when this is null the count is only logged.
     */
    public CallbackInt callback;

    /**
     * Requests the banner strip for the cached user id and fills chat_banner2 inside the given
     * root. An H entry takes priority: it is wrapped alone in a one-element list for
     * ChatBannerAdapter, and B is then ignored even if it is non-empty. Only when H is null does B
     * go to MsgBannerAdapter; a null or empty B hides the banner.
     */
    public void loadBanner(View view) {
        ApiRequests.loadBannerStrip(CacheData.INSTANCE.getMUserId(), null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int endFlag) {
                super.onSuccess(data, msg, code, endFlag);
                BannerList bannerList = (BannerList) data;
                // The result arrives asynchronously. If no activity is current by then, the banner
                // is left as it was, because the indicator needs an activity context.
                FragmentActivity activity = ActivityStack.getCurrentActivity();
                if (activity == null) {
                    return;
                }

                if (bannerList.getH() != null) {
                    List<Object> list = new ArrayList<Object>();
                    list.add(bannerList.getH());

                    Banner banner = view.findViewById(R.id.chat_banner2);
                    banner.setVisibility(View.VISIBLE);
                    // Unselected dots are light grey and the selected one is white; both branches
                    // use the same indicator styling.
                    IndicatorView indicatorView = new IndicatorView(activity)
                            .setIndicatorColor(Color.parseColor("#cccccc"))
                            .setIndicatorSelectorColor(Color.WHITE);
                    ChatBannerAdapter bannerAdapter = new ChatBannerAdapter(R.layout.fjsl_banner_img_xml, list);
                    banner.setIndicator(indicatorView);
                    banner.setAdapter(bannerAdapter);
                } else {
                    List<BannerBean> list = bannerList.getB();
                    if (list != null && list.size() > 0) {
                        Banner banner = view.findViewById(R.id.chat_banner2);
                        banner.setVisibility(View.VISIBLE);
                        IndicatorView indicatorView = new IndicatorView(activity)
                                .setIndicatorColor(Color.parseColor("#cccccc"))
                                .setIndicatorSelectorColor(Color.WHITE);
                        MsgBannerAdapter bannerAdapter = new MsgBannerAdapter(R.layout.fjsl_banner_img_xml, list);
                        banner.setIndicator(indicatorView);
                        banner.setAdapter(bannerAdapter);
                    } else {
                        view.findViewById(R.id.chat_banner2).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Tapping start_push opens this app's details page in system settings through
     * openNotificationSettings.
     */
    public void bindStartPush(View view) {
        TextView start_push = view.findViewById(R.id.start_push);
        start_push.setOnClickListener(v -> openNotificationSettings(v));
    }

    public CallbackInt getCallback() {
        return callback;
    }

    public void setCallback(CallbackInt callback) {
        this.callback = callback;
    }

    /**
     * Fetches the user's package info and copies its fields into several caches: money into
     * UserMoneyManager, last pay time into both AppState.lastSyncTime and UserPrefs, the banned
     * flag, coins as the who-looked-at-me count, daily limit and points as free video time and
     * gold, and balance as gold. When sAdapter is given, it is redrawn only after every cache is
     * written. The three entrance updates run afterwards.
     */
    public void loadUserMoney(final View view, ConversationFraAdapter sAdapter) {
        AppLog.logPrint("当前的通话记录信息:getUserPackageInfo");
        ApiRequests.requestUserPackage(null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int endFlag) {
                super.onSuccess(data, msg, code, endFlag);
                AppLog.logPrint("当前的通话记录信息:" + data);
                UserMoney mUserMoney = (UserMoney) data;
                UserMoneyManager.getInstance().setMoney(mUserMoney);
                AppState.lastSyncTime = mUserMoney.getLastPayTime();
                UserPrefs.INSTANCE.setTimestamp(mUserMoney.getLastPayTime());
                CacheData.INSTANCE.setIschattag(mUserMoney.getBanned());
                // Coins double as the unread who-looked-at-me count; updateWhoSeeMeBadge reads the
                // same field for its badge.
                CacheData.INSTANCE.setWhoLookMeNum(mUserMoney.getCoins());
                UserConfig.INSTANCE.setFreeVideoTime(mUserMoney.getDailyLimit());
                UserConfig.INSTANCE.setFreeVideoGold(mUserMoney.getPoints());
                AppDataCache.INSTANCE.setMyGold(mUserMoney.getBalance());
                if (sAdapter != null) {
                    sAdapter.notifyDataSetChanged();
                }
                updateWhoSeeMeBadge(view, mUserMoney);
                AppLog.logPrint("当前的通话记录信息:" + "doHello");

                updateAccostAideEntrance(view, mUserMoney);
                AppLog.logPrint("当前的通话记录信息:" + "doCallRecord");
                refreshCallRecordBadge(view, mUserMoney);
            }
        });
    }

    /**
     * 根据开关配置刷新今日缘分入口和上线通知入口
     */
    public void refreshEntrances(View view) {
        // Uses the cached switch config when HomeInit already holds one. Otherwise it starts
        // HomeInit.init and applies the entrances from its callback, which reads the config again.
        // A null view skips the init request entirely.
        switchConfigRes initInfo = HomeInit.getInstance().getInitInfo();
        if (initInfo != null) {
            AppLog.logFlow("功能入口开关配置--数据= " + initInfo);
            updateTodayFateEntrance(view, initInfo);
            showOnlineNotify(view, initInfo);
        } else {
            if (view == null) {
                return;
            }
            HomeInit.getInstance().init(status -> applyEntranceConfig(view, status));
        }
    }

    /**
     * 应用入口开关配置
     */
    private void applyEntranceConfig(View view, int status) {
        // The status argument is never consulted. Success is judged only by whether HomeInit now
        // holds a config, so a failed init leaves both entrances untouched.
        switchConfigRes configRes = HomeInit.getInstance().getInitInfo();
        if (configRes == null) {
            AppLog.logInfo("功能入口开关配置--数据为空");
            return;
        } else {
            AppLog.logFlow("功能入口开关配置--数据= " + configRes);
        }

        updateTodayFateEntrance(view, configRes);
        showOnlineNotify(view, configRes);
    }

    private void updateTodayFateEntrance(View view, switchConfigRes configRes) {
        if (view == null || configRes == null) {
            return;
        }

        ImageView imageView = view.findViewById(R.id.today_fate_entrance);
        // Shown only when the cached sex is 1 and switch A is on; any other sex value, or A off,
        // hides it.
        if (CacheData.INSTANCE.getMSex() == 1 && configRes.getA()) {
            // 展示
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showOnlineNotify(View view, switchConfigRes configRes) {
        View onlineNotify = view.findViewById(R.id.onlineNotify);

        // Only sex 0 can see the online-notify entrance, and only while switch L is on; every
        // other sex value hides it.
        if (CacheData.INSTANCE.getMSex() == 0) {
            if (!configRes.getL()) {
                onlineNotify.setVisibility(View.GONE);
                return;
            }
            AppLog.logDebug("加载上线通知入口--女号");
            onlineNotify.setVisibility(View.VISIBLE);

            // The entrance is made visible before this check. With no current activity it
            // therefore shows but has no click listener.
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity == null) {
                return;
            }
            onlineNotify.setOnClickListener(v -> onOnlineNotifyClick(activity, v));

        } else {
            onlineNotify.setVisibility(View.GONE);
        }
    }

    /**
     * UI3 shows row 3 and UI1 or UI10 show row 1. UI2 and any other version hide both rows. Click
     * listeners are bound only on the row that becomes visible.
     */
    public void updateEntranceVisibility(View view) {
        if (view == null) {
            return;
        }

        LinearLayout layout1 = view.findViewById(R.id.itemEntranceChatUI1);
        LinearLayout layout3 = view.findViewById(R.id.itemEntranceChatUI3);

        switch (ServerConfig.uiVersion) {
            case UI3:
                layout1.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                bindTopClickEvents(layout3);
                break;
            case UI1:
            case UI10:
                layout1.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                bindTopClickEvents(layout1);
                break;
            case UI2:
            default:
                layout1.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies to sex 0 only. Counts above 99 read "99+": for example 150 gives "99+" and 42 gives
     * "42". Zero or a negative count hides the badge.
     */
    public void updateAccostAideBadge(View view) {
        if (CacheData.INSTANCE.getMSex() != 0) {
            return;
        }
        FrameLayout layout = view.findViewById(R.id.layout_unread_num0);
        int accostNum = CacheData.INSTANCE.getAccost_num();
        if (accostNum > 0) {
            layout.setVisibility(View.VISIBLE);
            TextView unfNumView = view.findViewById(R.id.tv_unread_num0);
            if (accostNum > 99) {
                unfNumView.setText("99+");
            } else {
                unfNumView.setText(AppUtil.toString(accostNum));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The conversation page's form: the badge lives in the list header, so the list adapter is
     * redrawn after the count is set.
     */
    public void updateAccostAideBadge(View view, androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        // The one-argument overload looks up views in view without a null check, so the guard sits
        // here. The adapter is redrawn even when that overload returned early for a non-zero sex.
        if (view == null) {
            return;
        }
        updateAccostAideBadge(view);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only UI1 and UI3 have this entrance, so the lookup first narrows from the page root to that
     * version's entrance row. Certified users see the entrance and its badge; everyone else has it
     * hidden. Any exception is logged and swallowed, so refreshCallRecordBadge in loadUserMoney
     * still runs.
     */
    private void updateAccostAideEntrance(View view, UserMoney mUserMoney) {
        try {
            if (ServerConfig.uiVersion != UiStyle.UI1 && ServerConfig.uiVersion != UiStyle.UI3) {
                return;
            }
            view = getChatEntranceView(view);

            AppLog.logInfo("搭讪助手--常驻入口加载--开关= " + mUserMoney.getCertified());
            LinearLayout layout = view.findViewById(R.id.chat_accost_aide);
            if (mUserMoney.getCertified()) {
                layout.setVisibility(View.VISIBLE);
                updateAccostAideBadge(view);
            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logPrint("搭讪助手--doHello:" + e.getMessage());
        }
    }

    /**
     * 通话记录的未读数的数字刷新
     */
    private void refreshCallRecordBadge(View view, UserMoney userMoney) {
        // The rank field carries the unread call-record count. For UI2 to UI6 the count goes to
        // callback and its owner draws it. UI1, UI10 and any other version take the default
        // branch, which only shows or hides the chat_call_records_tag dot in row 1, with no
        // number.
        AppLog.logPrint("当前的通话记录信息：" + userMoney.getRank());
        switch (ServerConfig.uiVersion) {
            case UI5:
            case UI6:
            case UI4:
            case UI3:
            case UI2:
                if (callback != null) {
                    AppLog.logPrint("当前的通话记录信息：" + "回调a");
                    callback.onBack(userMoney.getRank());
                } else {
                    AppLog.logPrint("当前的通话记录信息：" + "回调b");
                }
                break;
            case UI1:
            default:
                View layout1 = view.findViewById(R.id.itemEntranceChatUI1);
                TextView tvUnreadNum = layout1.findViewById(R.id.chat_call_records_tag);

                AppLog.logDebug("通话记录未读= " + userMoney.getRank());
                if (userMoney.getRank() > 0) {
                    tvUnreadNum.setVisibility(View.VISIBLE);
                } else {
                    tvUnreadNum.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 谁看过我的入口的未读红点展示
     */
    private void updateWhoSeeMeBadge(View view, UserMoney mUserMoney) {
        // Only UI1 and UI3 are handled. The coins count is capped the same way as the accost
        // badge: 100 gives "99+", 7 gives "7", and 0 hides it.
        if (ServerConfig.uiVersion != UiStyle.UI1 && ServerConfig.uiVersion != UiStyle.UI3) {
            return;
        }

        view = getChatEntranceView(view);

        AppLog.logDebug("谁看过我--常驻入口红点");
        TextView tv_unread_num2 = view.findViewById(R.id.tv_unread_num2);
        FrameLayout layout_unread_num2 = view.findViewById(R.id.layout_unread_num2);
        if (mUserMoney.getCoins() > 0) {
            layout_unread_num2.setVisibility(View.VISIBLE);
            if (mUserMoney.getCoins() > 99) {
                tv_unread_num2.setText("99+");
            } else {
                tv_unread_num2.setText(AppUtil.toString(mUserMoney.getCoins()));
            }
        } else {
            layout_unread_num2.setVisibility(View.GONE);
        }

        // Called after the badge is set; it only changes anything for UI3.
        updateWhoSeeMeIcons(view, mUserMoney);
    }

    /**
     * 根据入口实名，设置图片
     */
    private void updateWhoSeeMeIcons(View whoSeeMeLay, UserMoney userMoney) {
        // Certified users get the normal scan and service icons and a 20 px right margin on the
        // badge. Uncertified users get the big variants and a 50 px margin, which moves the badge
        // further in from the right edge.
        if (ServerConfig.uiVersion != UiStyle.UI3) {
            return;
        }

        if (whoSeeMeLay == null || userMoney == null) {
            return;
        }

        AppLog.logDebug("谁看过我--UI3--入口UI修改");
        FrameLayout newNumLayout = whoSeeMeLay.findViewById(R.id.layout_unread_num2);
        ImageView whoSeeMeImg = whoSeeMeLay.findViewById(R.id.chat_who_see_me_bg);
        ImageView serviceImg = whoSeeMeLay.findViewById(R.id.chat_service_bg);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) newNumLayout.getLayoutParams();
        if (userMoney.getCertified()) {
            whoSeeMeImg.setImageResource(R.mipmap.fjsl_lib_message_icon_scan);
            serviceImg.setImageResource(R.mipmap.fjsl_lib_message_icon_server);

            lp.setMargins(0, 0, 20, 0);
        } else {
            // 大图
            AppLog.logDebug("谁看过我--修改大图");
            whoSeeMeImg.setImageResource(R.mipmap.fjsl_lib_message_icon_scan_big);
            serviceImg.setImageResource(R.mipmap.fjsl_lib_message_icon_server_big);

            lp.setMargins(0, 0, 50, 0);
        }
        // lp is the badge's own params object, changed in place; setting it back makes the new
        // margin take effect.
        newNumLayout.setLayoutParams(lp);
    }

    /**
     * The input is the page root, and the returned row replaces it for the callers' lookups. Any
     * version other than UI3 maps to row 1.
     */
    private View getChatEntranceView(View view) {
        if (ServerConfig.uiVersion == UiStyle.UI3) {
            view = view.findViewById(R.id.itemEntranceChatUI3);
        } else {
            view = view.findViewById(R.id.itemEntranceChatUI1);
        }
        return view;
    }

    /**
     * Accost aide, service and who-looked-at-me get listeners in both rows. The call-records
     * listener is added only for UI1 and UI10. Every handler captures the activity that is current
     * at bind time.
     */
    private void bindTopClickEvents(View parentView) {
        AppLog.logDebug("顶部常驻入口点击事件处理");
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return;
        }
        //------------搭讪助手
        View viewAccostAide = parentView.findViewById(R.id.chat_accost_aide);
        viewAccostAide.setOnClickListener(v -> onAccostAideClick(activity, v));

        // ------------客服
        View serviceLay = parentView.findViewById(R.id.chat_service_lin);
        serviceLay.setOnClickListener(v -> onServiceClick(activity, v));

        // ---------------谁看过我
        View whoSeeMeLay = parentView.findViewById(R.id.chat_who_see_me_lin);
        whoSeeMeLay.setOnClickListener(v -> onWhoSeeMeClick(activity, v));

        switch (ServerConfig.uiVersion) {
            case UI3:
                break;
            case UI1:
            case UI10:
                // -------------通话记录
                View callRecordView = parentView.findViewById(R.id.chat_call_records_lin);
                callRecordView.setOnClickListener(v -> onCallRecordsClick(activity, v));
                break;
        }
    }

    /**
     * Returns early when AppUtil2.isClickAllowed(1000) refuses the click. The TodayFateManager is
     * created on first use and kept in TodayFateHolder, so later clicks reuse it. It is marked
     * finished for today before start is called with 1.
     */
    private static void onDailyFateClick(Activity activity, View v) {
        if (!AppUtil2.isClickAllowed(1000)) {
            return;
        }
        AppLog.logInfo("功能入口开关配置--每日缘分点击事件");
        TodayFateManager manager = TodayFateHolder.getInstance().getManager();
        if (manager == null) {
            manager = new TodayFateManager();
            TodayFateHolder.getInstance().setManager(manager);
        }
        manager.setFinishedToday(true);
        manager.start(activity, 1, null);
    }

    private static void onAccostAideClick(Activity activity, View view) {
        AppLog.logInfo("上线通知入口点击：性别= " + CacheData.INSTANCE.getMSex());
        // Sex 1 opens the male accost-aide screen and any other value opens ActivityAccost_Aide.
        // Each path sends its own tracking event.
        if (CacheData.INSTANCE.getMSex() == 1) {
            AppUtil2.startActivityMaybeFinish(activity, ActivityAccostAideMan.class, false);
            AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage_Male");
        } else {
            AppUtil2.startActivityMaybeFinish(activity, ActivityAccost_Aide.class, false);
            AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage");
        }
    }

    private static void onServiceClick(Activity activity, View view) {
        AppLog.logDebug("客服--入口--点击事件");
        // The tracking event is sent before the customer-service web page opens.
        AppUtil.trackEvent(activity, "click_ContactCS_InMsgListPage");
        AppUtil.startCustomerWeb(activity);
    }

    private static void onWhoSeeMeClick(Activity activity, View view) {
        AppLog.logDebug("谁看过我--入口--点击事件");
        AppUtil2.startActivityMaybeFinish(activity, visiterActivity.class, false);
    }

    private static void onCallRecordsClick(Activity activity, View view) {
        AppLog.logDebug("通话记录点击事件");
        AppUtil2.startActivityMaybeFinish(activity, CallRecordsActivity.class, false);
    }

    /**
     * Opens the same screen as a non-1 accost-aide click, but sends no tracking event.
     */
    private static void onOnlineNotifyClick(Activity activity, View view) {
        AppUtil2.startActivityMaybeFinish(activity, ActivityAccost_Aide.class, false);
    }

    /**
     * 缘分页--入口点击
     */
    public void bindTodayFateClick(View view, Activity activity) {
        // Unlike the other bindings, the activity here comes from the caller rather than from
        // ActivityStack.
        View lookMe = view.findViewById(R.id.today_fate_entrance);
        lookMe.setOnClickListener(v -> onDailyFateClick(activity, v));
    }

    /**
     * Builds an app-details settings intent with FLAG_ACTIVITY_NEW_TASK. It is started from the
     * current activity when one exists. Any exception from the launch is printed and dropped, so
     * the tap never propagates an error.
     */
    private static void openNotificationSettings(View view) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package name is a fixed literal rather than one read from a context.
        intent.setData(Uri.fromParts("package", "com.fjshanlian.yikuo", null));

        try {
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
