/*
 * Runs the daily "today's fate" dialog: it fetches suggested users, shows them in a three-column
 * grid inside a non-cancelable CommonDialog, lets the user toggle selections and sends one batch
 * greeting. start stores the mode and callback, requestIfNeeded applies guards, requestData fills
 * users, showWithList and showDialog build the dialog, and onGreetClick leads to startGreeting.
 * The flags showing and sendingGreeting stop re-entry while a dialog is up or a send is running.
 * In mode 2 a per-day "used up" flag is stored as JSON in AppPrefs. Most exit paths end in
 * TodayFateHolder.release, which calls reset.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavel.baselibrary.bean.ChatUpUser2;
import com.jaltavel.baselibrary.bean.ChatUpUserList2;
import com.jaltavel.baselibrary.bean.sendChatUpUser2;
import com.jaltavel.baselibrary.callback.CallbackInt;

import decoration2.SpaceItemDecoration;
import java.util.ArrayList;
import java.util.HashMap;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.Analytics;

import app.ui.dialog.CommonDialog;

import loading.LoadingManager;

import ui.adapter.FateUserAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class TodayFateManager {
    /**
     * Filled from collectSelectedIds right before a send and passed in the request body.
     */
    private ArrayList selectedIds = new ArrayList();
    /**
     * This same list instance is given to FateUserAdapter, so clearing and refilling it followed
     * by notifyAdapterChanged refreshes the grid in place.
     */
    private ArrayList users = new ArrayList();
    private FateUserAdapter adapter;
    private Activity activity;
    private CallbackInt callback;
    private CommonDialog dialog;
    /**
     * Mode 2 is the daily-limited path, which checks and writes the stored flag and posts the
     * dialog. Any other value shows the dialog directly and refreshes the list after a send.
     */
    private int showMode;
    /**
     * True from the start of a greeting request until its onFail or onSuccess runs.
     */
    private boolean sendingGreeting;
    /**
     * Blocks requestIfNeeded and showWithList while a dialog is up or queued; dismissDialog and a
     * failed show clear it.
     */
    private boolean showing;
    private boolean finishedToday;
    private String logPrefix = "今日缘分弹框-manager-";
    private String remainText = "";

    public void setFinishedToday(boolean finished) {
        finishedToday = finished;
    }

    /**
     * With a null activity, release resets this manager, which also clears the callback that was
     * just stored.
     */
    public void start(Activity act, int mode, CallbackInt cb) {
        callback = cb;
        if (act == null) {
            TodayFateHolder.getInstance().release();
            return;
        }
        AppLog.logFlow(logPrefix + "今日缘分 请求数据2");
        showMode = mode;
        requestIfNeeded(act);
    }

    public void reset() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // If the dialog is still showing but its activity is destroyed, reset returns here
                // and leaves every other field unchanged.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
            activity = null;
            dialog = null;
        }
        callback = null;
        finishedToday = false;
        remainText = null;
        showMode = 0;
        sendingGreeting = false;
        showing = false;
        adapter = null;
        if (users != null) {
            users.clear();
        }
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * Guard order matters: a destroyed activity and the daily limit both release the manager,
     * while an open dialog or a running send only return and keep state. Example: mode 2 with
     * today's flag already true releases without calling the callback.
     */
    public void requestIfNeeded(Activity act) {
        if (act == null || act.isFinishing()) {
            AppLog.logFlow(logPrefix + "今日缘分 activity已经销毁");
            TodayFateHolder.getInstance().release();
            return;
        }
        if (showMode == 2 && isShownToday()) {
            TodayFateHolder.getInstance().release();
            return;
        }
        if (showing) {
            AppLog.logFlow(logPrefix + "今日缘分 正在展示");
            return;
        }
        if (sendingGreeting) {
            AppLog.logFlow(logPrefix + "今日缘分 正在发送中");
            ToastUtil.showToast("正在发送中...");
            return;
        }
        // Only MainActivity goes on to fetch data. Any other activity gets callback value 0 and
        // the manager is released.
        if (act instanceof MainActivity) {
            AppLog.logFlow(logPrefix + "今日缘分 开始请求数据");
            requestData(act, true);
        } else {
            if (callback != null) {
                callback.onBack(0);
            }
            AppLog.logFlow(logPrefix + "今日缘分 当前页面非HomePage");
            TodayFateHolder.getInstance().release();
        }
    }

    private void requestData(Activity act, boolean showDialog) {
        // Example: the first show in mode 2 requests type 1, while a refresh after a greeting
        // (showDialog false) or any other mode requests type 0.
        int type = (showDialog && showMode == 2) ? 1 : 0;
        ApiRequests.requestQuickAccostUsers(type, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                AppLog.logFlow(logPrefix + "今日缘分 失败：" + code + "_" + msg);
                finishedToday = false;
                ToastUtil.showToast(msg);
                TodayFateHolder.getInstance().release();
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                AppLog.logInfoWithKey(logPrefix, "今日缘分获取今日缘分用户列表信息成功:" + result.toString() + "_类型_" + type);
                AppLog.logFlow("今日缘分弹框信息：" + result.toString());
                // The cast assumes the request delivers a ChatUpUserList2.
                ChatUpUserList2 userList = (ChatUpUserList2) result;
                AppLog.logFlow("今日缘分弹框信息：剩余：" + userList.getPageSize());

                if (userList.getPageSize() == 0) {
                    finishedToday = false;
                }
                // On a refresh the dialog already exists, so the remaining-count text is updated
                // here and again after the list reloads.
                if (dialog != null) {
                    AppLog.logFlow("今日缘分弹框信息：重置剩余文案：" + userList.getTotal());
                    updateRemainText(userList, dialog);
                }

                // selectedIds and users are cleared before new users are added, so selections from
                // the old list don't carry over.
                clearSelectedIds();
                clearUsers();
                users.addAll(userList.getUsers());
                // With showDialog false, only the existing dialog's list, text and button are
                // updated.
                if (showDialog) {
                    showWithList(act, userList);
                }
                notifyAdapterChanged();
                if (dialog != null) {
                    updateRemainText(userList, dialog);
                    updateButtonState(userList, dialog);
                }
            }
        });
    }

    /**
     * The button stays visible in both cases. Only its background changes, together with switching
     * between the grid and the empty tip.
     */
    private void updateButtonState(ChatUpUserList2 userList, CommonDialog dlg) {
        if (userList == null || dlg == null) {
            return;
        }
        RecyclerView list = (RecyclerView) dlg.getView(R.id.chat_up_rcl);
        TextView emptyView = (TextView) dlg.getView(R.id.fate_list_null_tip);
        View button = dlg.getView(R.id.chatup_btn);
        button.setVisibility(View.VISIBLE);

        if (userList.getUsers() != null && userList.getUsers().size() > 0) {
            AppLog.logFlow(logPrefix + "拿到的用户列表数据，数据页面");
            emptyView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
        } else {
            AppLog.logFlow(logPrefix + "拿到的用户列表数据为空，空页面");
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.fjsl_btn_yuanfen_unchose);
        }
    }

    /**
     * In mode 2 the daily flag is written from pageSize before anything is shown. A pageSize of 0
     * or less means today's showings are used up, so no dialog appears.
     */
    private void showWithList(Activity act, ChatUpUserList2 userList) {
        if (showing) {
            AppLog.logFlow(logPrefix + "今日缘分 正在展示");
            return;
        }
        if (showMode == 2) {
            AppLog.logFlow(logPrefix + "今日缘分 展示次数：" + userList.getPageSize());
            markShownToday(userList.getPageSize());
            if (userList.getPageSize() <= 0) {
                AppLog.logFlow(logPrefix + "今日缘分 展示次数今日已经完成");
                if (callback != null) {
                    callback.onBack(0);
                    callback = null;
                    // Release here only happens when a callback is still set. Otherwise the
                    // manager stays in the holder.
                    TodayFateHolder.getInstance().release();
                }
                return;
            }
            AppLog.logFlow(logPrefix + "今日缘分 展示--tag=2");
            // A post with 0 delay moves the dialog to a later main-thread turn. showing is set
            // before posting, so the showing guard blocks a request that arrives in between.
            showing = true;
            ActivityStack.mainHandler.postDelayed(() -> refreshMale(act, userList), 0L);
        } else {
            AppLog.logFlow(logPrefix + "今日缘分 展示--tag=1");
            showing = true;
            showDialog(act, userList);
        }
    }

    /**
     * Runs from the posted task and sets showing again before building the dialog.
     */
    private void refreshMale(Activity act, ChatUpUserList2 userList) {
        AppLog.logFlow(logPrefix + "今日缘分男 刷新");
        showing = true;
        showDialog(act, userList);
    }

    private void showDialog(Activity act, ChatUpUserList2 userList) {
        // activity is stored before the null check, so reset and dismissDialog can test whether it
        // is destroyed.
        activity = act;
        if (act == null) {
            return;
        }
        AppLog.logFlow("今日缘分弹框信息 展示啊");
        // setCancelable(false) means only the close button or a successful mode-2 greeting can
        // dismiss the dialog.
        dialog = new CommonDialog.CustomDialogBuilder(act)
                .setLayout(R.layout.fjsl_dialog_today_fate_view)
                .setCancelable(false)
                .setClickListener(R.id.chat_up_close, this::onCloseClick)
                .setClickListener(R.id.chatup_btn, view -> onGreetClick(act, view))
                .create();
        // The dialog is shown before the text, animation and list are filled, because those steps
        // look up its views through getView.
        showDialogSafely(dialog);

        updateRemainText(userList, dialog);
        playButtonAnimation(act, dialog);
        updateListView(act, dialog);
    }

    private void playButtonAnimation(Activity act, CommonDialog dlg) {
        if (dlg == null) {
            return;
        }
        // The cast requires today_button_scale to load as a ScaleAnimation.
        ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(act, R.anim.today_button_scale);
        View button = dlg.getView(R.id.chatup_btn);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.startAnimation(animation);
            AppLog.logInfo(logPrefix + "开启动画");
        }
    }

    // Cached as key -> (date -> whether today's showings are used up)
    private void markShownToday(int pageSize) {
        AppPrefs prefs = AppPrefs.INSTANCE;
        // The stored JSON maps the cached server time to a map of device date to a used-up flag,
        // for example {"1700": {"2024-01-01": true}}.
        String json = prefs.getDailyBoyHello();
        long timestamp = AppUtil2.getCachedServerTime();
        // The outer key comes from cached server time, but the date string comes from the device
        // clock.
        String date = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        if (TextUtils.isEmpty(json)) {
            AppLog.logFlow(logPrefix + "今日缘分 开始缓存1");
            cacheShownState(timestamp, date, pageSize);
            return;
        }

        Gson gson = new Gson();
        HashMap<Long, HashMap<String, Boolean>> data = gson.fromJson(json, new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
        }.getType());
        // If the stored key differs from the current cached server time, the pref is rebuilt with
        // a single entry for this time and date.
        if (!data.containsKey(Long.valueOf(timestamp))) {
            AppLog.logFlow(logPrefix + "今日缘分 开始缓存2");
            prefs.setDailyBoyHello("");
            cacheShownState(timestamp, date, pageSize);
            return;
        }

        HashMap<String, Boolean> todayData = data.get(timestamp);
        if (todayData != null && todayData.containsKey(date)) {
            // Example: pageSize 0 stores true (used up), and pageSize 3 stores false.
            if (pageSize <= 0) {
                todayData.put(date, true);
            } else {
                todayData.put(date, false);
            }
            data.put(timestamp, todayData);
            AppLog.logFlow(logPrefix + "今日缘分 开始缓4");
            json = gson.toJson(data);
            AppLog.logFlow(logPrefix + "今日缘分 更新缓存：" + json);
            prefs.setDailyBoyHello(json);
        } else {
            AppLog.logFlow(logPrefix + "今日缘分 开始缓存3");
            prefs.setDailyBoyHello("");
            cacheShownState(timestamp, date, pageSize);
        }
    }

    /**
     * Overwrites the whole pref with a one-entry map, so any earlier timestamps or dates are
     * dropped.
     */
    private void cacheShownState(long timestamp, String date, int pageSize) {
        HashMap<String, Boolean> dateMap = new HashMap<>();
        if (pageSize > 0) {
            dateMap.put(date, false);
        } else {
            dateMap.put(date, true);
        }
        HashMap<Long, HashMap<String, Boolean>> data = new HashMap<>();
        data.put(timestamp, dateMap);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        AppLog.logFlow(logPrefix + "今日缘分 标记缓存：" + json);
        AppPrefs.INSTANCE.setDailyBoyHello(json);
    }

    /**
     * If show throws, showing and finishedToday are cleared so the showing guard won't block a
     * later request.
     */
    private void showDialogSafely(CommonDialog dlg) {
        try {
            if (!dlg.isShowing()) {
                dlg.show();
            }
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
            finishedToday = false;
        }
    }

    private void updateListView(Activity act, CommonDialog dlg) {
        if (dlg == null || act == null) {
            return;
        }
        RecyclerView list = (RecyclerView) dlg.getView(R.id.chat_up_rcl);
        TextView emptyView = (TextView) dlg.getView(R.id.fate_list_null_tip);
        if (users == null || users.size() == 0) {
            AppLog.logFlow(logPrefix + "列表为空，空页面");
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            return;
        }
        AppLog.logFlow(logPrefix + "列表有数据，加载UI");
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // The adapter wraps the users list itself rather than a copy, which is what
        // notifyAdapterChanged relies on.
        adapter = new FateUserAdapter(users);
        GridLayoutManager manager = new GridLayoutManager(act, 3, RecyclerView.VERTICAL, false);
        list.setNestedScrollingEnabled(true);
        list.setAdapter(adapter);
        list.setLayoutManager(manager);
        list.setHasFixedSize(true);
        // This check keeps the 5dp spacing decoration from being added more than once if the same
        // RecyclerView is set up again.
        if (list.getItemDecorationCount() == 0) {
            list.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(act, 5.0F), 0, AppUtil.dip2px(act, 5.0F)));
        }
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(act, list, adapter, view, position));
    }

    /**
     * position indexes users directly. That is valid because the adapter was built on the same
     * list.
     */
    private void onItemClick(Activity act, RecyclerView list, BaseQuickAdapter adapter, View view, int position) {
        AppUtil.trackEvent(act, "click_SelectBT_InSalutationBox_InHomepage");
        // Toggles between level 0 (selected, as collectSelectedIds reads it) and level 1, and
        // swaps the check icon on the tapped row.
        if (((ChatUpUser2) users.get(position)).getLevel() == 0) {
            AppLog.logInfo(logPrefix + "今日缘分--变未选中");
            ImageView image = view.findViewById(R.id.chatup_xuan);
            image.setImageResource(R.mipmap.fjsl_lib_fate_item_chose_normal_icon);
            ((ChatUpUser2) users.get(position)).setLevel(1);
        } else {
            AppLog.logInfo(logPrefix + "今日缘分--变选中");
            ImageView image = view.findViewById(R.id.chatup_xuan);
            image.setImageResource(R.mipmap.fjsl_lib_fate_item_chose_icon);
            ((ChatUpUser2) users.get(position)).setLevel(0);
        }
    }

    private void updateRemainText(ChatUpUserList2 userList, CommonDialog dlg) {
        if (userList == null || dlg == null) {
            AppLog.logFlow("今日缘分弹框信息：重置剩余文案：null");
            return;
        }
        AppLog.logFlow(logPrefix + "剩余免费次数= " + userList.getTotal());
        // Example: total 3 gives "剩余3次免费搭讪". With a total of 0 or less, the server's cursor string
        // is shown as is.
        if (userList.getTotal() > 0) {
            remainText = "剩余" + userList.getTotal() + "次免费搭讪";
        } else {
            remainText = userList.getCursor();
        }
        TextView overTimes = (TextView) dlg.getView(R.id.fate_over_times);
        if (overTimes != null) {
            AppLog.logFlow("今日缘分弹框信息：重置剩余文案：刷新");
            overTimes.setText(remainText);
        }
    }

    /**
     * Returns a new list holding the user id of every row at level 0. An empty users list gives an
     * empty result.
     */
    private ArrayList collectSelectedIds() {
        ArrayList ids = new ArrayList();
        if (users.size() == 0) {
            return ids;
        }
        for (int i = 0; i < users.size(); i++) {
            if (((ChatUpUser2) users.get(i)).getLevel() == 0) {
                ids.add(((ChatUpUser2) users.get(i)).getUserId());
                AppLog.logInfoWithKey(logPrefix, "遍历获取选中的招呼列表ID_" + ((ChatUpUser2) users.get(i)).getUserId());
            }
        }
        return ids;
    }

    /**
     * The callback gets 0 before the dialog closes. dismissDialog also calls release, so the
     * second release here finds no manager and does nothing.
     */
    private void onCloseClick(View view) {
        finishedToday = false;
        if (callback != null) {
            callback.onBack(0);
            callback = null;
        }
        Analytics.trackEventWithUserInfo("click_home_fate_angel_close");
        dismissDialog(dialog);
        TodayFateHolder.getInstance().release();
    }

    private void onGreetClick(Activity act, View view) {
        View button = dialog.getView(R.id.chatup_btn);
        if (button != null) {
            AppUtil2.setClickDelayed(button, 2000);
        }
        greetAndClear(act);
    }

    /**
     * selectedIds is emptied first so that the addAll in startGreeting holds only the current
     * selections.
     */
    private void greetAndClear(Activity act) {
        clearSelectedIds();
        startGreeting(act);
    }

    private void startGreeting(Activity act) {
        // This flag makes a tap during a running send do nothing.
        if (sendingGreeting) {
            AppLog.logFlow(logPrefix + "今日缘分 发送中");
            return;
        }
        selectedIds.addAll(collectSelectedIds());
        // Nothing is sent and no flag is set when no row is at level 0.
        if (selectedIds.size() == 0) {
            AppUtil.showToast("请选择打招呼对象");
            return;
        }
        HashMap params = Analytics.getUserProperties();
        params.put("peopleNum", selectedIds.size());
        Analytics.trackEventWithParams("click_home_fate_angel_greeting", params);
        sendingGreeting = true;
        AppLog.logFlow(logPrefix + "今日缘分 开始发送");
        LoadingManager.getInstance().show(act);
        AppUtil.trackEvent(act, "click_SayHelloBT");
        ApiRequests.quickAccostToUserByMan(null, new sendChatUpUser2(CacheData.INSTANCE.getMUserId(), selectedIds), new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                // On failure only the flag and the loading view are reset. The dialog and
                // selections stay, so the user can try again.
                sendingGreeting = false;
                LoadingManager.getInstance().dismiss();
                AppLog.logFlow(logPrefix + "今日缘分 发送失败：" + msg + code + "_" + msg);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                sendingGreeting = false;
                LoadingManager.getInstance().dismiss();
                AppLog.logFlow(logPrefix + "今日缘分 发送完成" + msg + code + type + "_object_" + result);
                // Mode 2 ends the flow: the callback gets 0 and the dialog closes. Other modes
                // keep the dialog open and reload the list through requestData with showDialog
                // false.
                if (showMode == 2) {
                    if (callback != null) {
                        callback.onBack(0);
                        callback = null;
                        TodayFateHolder.getInstance().release();
                    }
                    dismissDialog(dialog);
                } else {
                    clearSelectedIds();
                    requestData(act, false);
                }
            }
        });
    }

    /**
     * Returns true only when the entry for the current cached server time and today's date is
     * true. A missing entry, a false flag or a parse error gives false.
     */
    private boolean isShownToday() {
        String json = AppPrefs.INSTANCE.getDailyBoyHello();
        AppLog.logFlow(logPrefix + "今日缘分 获取缓存：" + json);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        long timestamp = AppUtil2.getCachedServerTime();
        String date = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        try {
            Gson gson = new Gson();
            HashMap<Long, HashMap<String, Boolean>> data = gson.fromJson(json, new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
            }.getType());
            if (data.containsKey(Long.valueOf(timestamp))) {
                HashMap<String, Boolean> todayData = data.get(timestamp);
                if (todayData != null && todayData.containsKey(date)) {
                    Boolean shown = todayData.get(date);
                    if (shown != null && shown.booleanValue()) {
                        AppLog.logFlow(logPrefix + "今日缘分 今日已经展示完成");
                        finishedToday = false;
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void clearSelectedIds() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    private void clearUsers() {
        if (users != null) {
            users.clear();
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void dismissDialog(CommonDialog dlg) {
        try {
            // showing is cleared first, so it is false even on the early return below.
            showing = false;
            if (dlg != null) {
                View button = dlg.getView(R.id.chatup_btn);
                if (button != null) {
                    button.clearAnimation();
                }
                // A destroyed activity returns before dismiss and before release, leaving the
                // manager in the holder.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                dlg.dismiss();
            }
            TodayFateHolder.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
            finishedToday = false;
        }
    }
}
