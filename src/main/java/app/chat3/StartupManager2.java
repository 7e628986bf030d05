/*
 * Runs the app's startup initialization. startup resets the retry counter, logs the method, sets
 * the startup and ready states, and asks the server to initialize the current user's data. A
 * shared instance comes from getInstance. The server call is skipped when the cached user id is 0,
 * and each failure retries the same request.
 */
package app.chat3;

import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import zyxd.ycm.live.data.CacheData;

/**
 * 应用启动状态管理器
 */
public class StartupManager2 {
    private static StartupManager2 instance;
    private int startupState = 1;

    private static final int Start = 1;
    private static final int Ready = 1;

    private int readyState = Ready;
    /**
     * Counts failed init requests since the last startup; startup sets it back to 0.
     */
    private int retryCount;


    private StartupManager2() {

    }

    public static StartupManager2 getInstance() {
        if (instance == null) {
            synchronized (StartupManager2.class) {
                instance = new StartupManager2();
            }
        }
        return instance;
    }

    private void logStartup(String method) {
        AppLog.logFlow("应用启动初始化 " + method);
        setStartupState(Start);
        setReadyState(Ready);
    }

    private void initUserData() {
        long uid = CacheData.INSTANCE.getMUserId();
        // Without a logged-in user id, nothing is requested and no retry happens.
        if (uid == 0) {
            return;
        }
        ApiRequests.initAppSync(uid, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String message, int errorCode, int totalSize) {
                AppLog.logFlow("应用启动初始化失败：" + retryCount);
                // Failures raise the count to 1, 2 and 3, with one retry after each; the fourth
                // failure makes it 4 and returns, so at most four requests are sent per startup.
                retryCount = retryCount + 1;
                if (retryCount > 3) return;
                AppLog.logFlow("应用启动初始化失败重试：" + retryCount);
                initUserData();
            }

            @Override
            public void onSuccess(Object data, String message, int errorCode, int totalSize) {
                super.onSuccess(data, message, errorCode, totalSize);
                AppLog.logFlow("应用启动初始化成功");
            }
        });
    }

    public int getStartupState() {
        return startupState;
    }

    /**
     * 启动应用
     *
     * @param method 启动方式
     */
    public synchronized void startup(String method) {
        synchronized (StartupManager2.class) {
            // The counter is reset before the first request so that failures from an earlier
            // startup do not shorten this run's retries.
            retryCount = 0;
            logStartup(method);
            initUserData();
        }
    }

    public void setStartupState(int startupState) {
        this.startupState = startupState;
    }

    public void setReadyState(int readyState) {
        this.readyState = readyState;
    }
}
