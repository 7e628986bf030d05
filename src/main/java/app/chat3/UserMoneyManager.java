/*
 * Keeps the current user's wallet in memory and refreshes it from the server on a new thread.
 * getMoney only starts a refresh when nothing is cached. A successful response replaces the cache,
 * copies its fields into several app-wide stores and posts a MoneyUpdateEvent so listeners can
 * reread them.
 */
package app.chat3;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.UserMoney;

import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppState;
import app.media.UserConfig;
import app.media.UserPrefs;

import eventmodel.MoneyUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import zyxd.ycm.live.data.CacheData;

/**
 * 用户钱包信息管理类
 */

public class UserMoneyManager {
    private static UserMoneyManager instance = null;
    // 用户钱包信息
    private UserMoney money = null;

    private UserMoneyManager() {


    }

    public static UserMoneyManager getInstance() {
        if (instance == null) {
            synchronized (UserMoneyManager.class) {
                instance = new UserMoneyManager();
            }
        }

        return instance;
    }

    /**
     * 获取用户钱包信息，为空时在后台触发刷新
     */
    public UserMoney getMoney() {
        // Example: the first call finds null, starts a refresh and returns null at once; a call
        // made after the response arrives returns the loaded wallet. Each call made while the
        // wallet is still null starts another request.
        if (money == null) {
            refreshMoney();
        }

        return money;
    }

    public void setMoney(UserMoney money) {
        this.money = money;
    }

    /**
     * 刷新用户钱包信息
     */
    public void refreshMoney() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only success is handled. On failure the cached wallet is left as it was, so if
                // it was never loaded, getMoney keeps starting refreshes.
                ApiRequests.requestUserPackage(null, new LoginCallbackAdapter() {
                    @Override
                    public void onSuccess(Object callBackBean, String mCallBackObjectMessage, int mSuccessIntCode, int mSuccessCallBackIntData) {
                        super.onSuccess(callBackBean, mCallBackObjectMessage, mSuccessIntCode, mSuccessCallBackIntData);

                        AppLog.logFlow("UserPkgInfoManager_获取当前背包信息：" + callBackBean.toString());

                        money = (UserMoney) callBackBean;

                        // The same getLastPayTime() value feeds both lastSyncTime and the stored timestamp.
                        AppState.lastSyncTime = money.getLastPayTime();
                        AppDataCache.INSTANCE.setMyGold(money.getBalance());
                        UserPrefs.INSTANCE.setTimestamp(money.getLastPayTime());
                        CacheData.INSTANCE.setIschattag(money.getBanned());
                        UserConfig.INSTANCE.setFreeVideoTime(money.getDailyLimit());
                        UserConfig.INSTANCE.setFreeVideoGold(money.getPoints());
                        // Posted last, after every store is updated, so subscribers read the new
                        // values.
                        EventBus.getDefault().post(new MoneyUpdateEvent());
                    }
                });
            }
        });

        thread.start();
    }
}
