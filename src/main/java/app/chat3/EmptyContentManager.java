/*
 * Shows an empty-state block inside a host view when the list passed to setItems is null or empty,
 * and hides it when the list has entries. The block's contents depend on connectivity: offline it
 * shows an error tip and a retry button, online it shows the configured tip, icon and optional
 * button. setItems reads connectivity and runs updateView on the main thread, posting through the
 * main handler when called from another thread. A network listener registered in the constructor
 * reruns updateView on every connectivity change, and release unregisters it.
 */
package app.chat3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.NetworkChecker;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import zyxd.ycm.live.utils.NetUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class EmptyContentManager {
    private int iconResId;
    private String btnText, listenerKey, tipText;
    private View emptyView;
    private CallbackInt callback;
    /**
     * Holds the caller's list by reference, not a copy, so the clear in release also empties the
     * caller's list.
     */
    private List items;
    private final String tag = "EmptyContentManager_";

    public EmptyContentManager(View view, String tip, String btnText, String key, int iconResId, CallbackInt callback) {
        this.iconResId = iconResId;
        this.btnText = btnText;
        this.emptyView = view;
        this.tipText = tip;
        this.callback = callback;
        this.listenerKey = key;

        // The listener is removed only in release, by the same key, so release must be called to
        // stop updates reaching this instance.
        NetUtil.addListener(listenerKey, this::onNetworkChanged);
    }

    private void onNetworkChanged(boolean isConnected) {
        updateView(isConnected, 1);
    }

    /**
     * The reload request (0) is sent whether or not the network is back; the toast only tells the
     * user it is still offline.
     */
    private void onRetryClick(View v) {
        if (!NetworkChecker.isNetworkConnected(ActivityStack.getCurrentActivity())) {
            ToastUtil.showToast(AppUtil2.getStringById(R.string.no_network_toast));
        }
        if (callback != null) {
            callback.onBack(0);
        }
    }

    private void onButtonClick(View v) {
        if (callback != null) {
            callback.onBack(1);
        }
    }


    /**
     * mCase is 1 from the network listener, 2 from setItems on the main thread and 3 from
     * setItems' posted runnable. Only case 1 behaves differently, by asking the callback to
     * reload. Nothing happens unless AppState.loginType is below 2 and the host view contains
     * nullLl.
     */
    private void updateView(boolean isConnected, int mCase) {
        if (emptyView != null && AppState.loginType < 2) {
            View llView = emptyView.findViewById(R.id.nullLl);
            if (llView == null) return;

            if (items != null && items.size() > 0) {
                llView.setVisibility(View.GONE);
            } else {
                AppLog.logInfo(tag + "没有数据页面--数据= " + (items == null ? 0 : items.size()));
                llView.setVisibility(View.GONE);

                TextView tvTip = llView.findViewById(R.id.nullTip);
                ImageView ivIcon = llView.findViewById(R.id.nullIcon);
                TextView tvBtn = llView.findViewById(R.id.nullBtn);
                // The offline branch below makes the button visible again as a retry button even
                // when btnText is empty.
                if(TextUtils.isEmpty(btnText)){
                    tvBtn.setVisibility(View.GONE);
                }

                // Only a connectivity change asks for a reload; setItems passes 2 or 3, so a
                // reload that ends in setItems cannot trigger another one.
                if(mCase == 1){
                    if (callback != null) {
                        callback.onBack(0);
                    }
                }

                llView.setVisibility(View.VISIBLE);

                // Offline uses the fixed error tip and retry label and ignores tipText and
                // btnText, but it still shows the configured icon.
                if (!isConnected) {
                    tvBtn.setVisibility(View.VISIBLE);
                    tvTip.setText(R.string.error_null);
                    ivIcon.setBackgroundResource(iconResId);

                    tvBtn.setText(R.string.error_btn);
                    tvBtn.setOnClickListener(this::onRetryClick);
                } else {
                    AppLog.logInfo(tag+"没有数据页面= "+btnText);
                    if(TextUtils.isEmpty(btnText)) {
                        AppLog.logInfo(tag + "没有数据页面--按钮不显示");
                        tvBtn.setVisibility(View.GONE);
                    }else {
                        AppLog.logInfo(tag + "没有数据页面--显示");
                        tvBtn.setVisibility(View.VISIBLE);
                        tvBtn.setOnClickListener(this::onButtonClick);
                    }
                    tvTip.setText(tipText);
                    ivIcon.setBackgroundResource(iconResId);
                    tvBtn.setText(btnText);
                }
            }
        }
    }

    public void hide(){
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }


    public void release() {
        NetUtil.removeListener(listenerKey);
        iconResId = 0;
        btnText = listenerKey = null;
        emptyView = null;
        tipText = null;
        if (items != null) {
            items.clear();
        }
        items = null;
        callback = null;
    }

    public void setItems(List list) {
        items = list;

        // 判断网络是否连接
        final boolean isConnected = NetUtil.isConnect(ApplicationHolder.Companion.getContextProperty());
        AppLog.logFlow(tag + "网络是否连接：" + isConnected);
        if (AppUtil2.isMainThread()) {
            updateView(isConnected, 2);
        } else {
            // isConnected is captured when setItems runs, so the posted update shows connectivity
            // as it was at that moment.
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateView(isConnected, 3);
                }
            });
        }
    }

    /**
     * Only stores the values; the view changes on the next updateView, from setItems or a network
     * change.
     */
    public void setContent(String tipText, String btnText, int iconResId){
        this.tipText = tipText;
        this.btnText = btnText;
        this.iconResId = iconResId;
    }
}
