/*
 * Supplies bucket name, endpoint and source domain to callers, returning the value DataUtil has
 * cached when present and otherwise fetching the config through FFindPresenter.getOssInfo. Each
 * fetch method resolves a user id and calls loadConfig, which starts a request only if none is
 * loading or the last one began at least 60 seconds ago. The static loading flag, lastRequestTime
 * and pendingCallback are shared by all calls; while a request runs, later calls only replace
 * pendingCallback, which is notified along with the starting caller when the response arrives. The
 * fetch methods answer through the StringCallback, with an empty string on failure.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import com.jaltavel.baselibrary.bean.OssRespond;
import com.jaltavel.baselibrary.bean.LongRequest;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import callback.StringCallback;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

/**
 * oss 配置获取
 * 同一时间只允许进入一个请求，请求进行中传入的新回调会覆盖等待中的回调
 */
public class OssConfigLoader {

    /**
     * Time the current request started; 0 before any request, so the first isExpired check is
     * true.
     */
    private static long lastRequestTime;
    /**
     * Latest non-null callback passed to loadConfig, which is the starting request's own callback
     * unless a later call replaced it.
     */
    private static RequestCallback pendingCallback;
    /**
     * Set when a request starts and cleared when it finishes. loadConfig also resets it once the
     * 60-second window has passed.
     */
    private static boolean loading;
    private static OssConfigLoader instance;

    private OssConfigLoader() {
    }

    public static OssConfigLoader getInstance() {
        if (instance == null) {
            synchronized (OssConfigLoader.class) {
                instance = new OssConfigLoader();
            }
        }
        return instance;
    }

    /**
     * Example: a request started 61 seconds ago gives 61000, at least 60000, so it counts as
     * expired.
     */
    private boolean isExpired() {
        return (System.currentTimeMillis() - lastRequestTime) >= 60 * 1000;
    }


    /**
     * 获取 bucket name
     */
    public void fetchBucketName(final Activity activity, long userId, final StringCallback callback) {
        String bucketName = DataUtil.getBucketName(activity);
        // A cached, non-empty value is returned at once and no request is made.
        if (!AppUtil2.isNullString(bucketName)) {
            callback.onCallback(bucketName);
            return;
        }
        // A zero id falls back to the cached user id before the checks below.
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callback.onCallback("");// 为了避免阻塞，所以返回空，但是需要检测activity是不是有效的
            return;
        }
        // With still no id the toast is shown and the caller gets an empty string, so callers must
        // treat empty as failure.
        if (userId == 0) {
            showUploadError(activity);
            callback.onCallback("");
            return;
        }
        loadConfig(activity, userId, new RequestCallback() {

            @Override
            public void onSuccess(Object data, String msg, int code, int totalPage) {
                OssRespond ossRespond = (OssRespond) data;
                // The response is cached and then re-read through DataUtil, so the caller gets the
                // stored bucket name.
                DataUtil.cacheConfig(activity, ossRespond);
                String bucketName = DataUtil.getBucketName(activity);
                callback.onCallback(bucketName);
            }

            @Override
            public void onFail(String msg, int code, int totalPage) {
                showUploadError(activity);
                callback.onCallback("");
            }
        });
    }

    /**
     * 获取 oss 的 endpoint
     */
    public void fetchOssEndPoint(final Activity activity, long userId, final StringCallback callback) {
        // Same flow as fetchBucketName, returning the endpoint instead.
        String endPoint = DataUtil.getOssEndPoint(activity);
        if (!AppUtil2.isNullString(endPoint)) {
            callback.onCallback(endPoint);
            return;
        }
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callback.onCallback("");// 为了避免阻塞，所以返回空，但是需要检测activity是不是有效的
            return;
        }
        if (userId == 0) {
            showUploadError(activity);
            callback.onCallback("");
            return;
        }
        loadConfig(activity, userId, new RequestCallback() {

            @Override
            public void onSuccess(Object data, String msg, int code, int totalPage) {
                OssRespond ossRespond = (OssRespond) data;
                DataUtil.cacheConfig(activity, ossRespond);
                String point = DataUtil.getOssEndPoint(activity);
                callback.onCallback(point);
            }

            @Override
            public void onFail(String msg, int code, int totalPage) {
                showUploadError(activity);
                callback.onCallback("");
            }
        });
    }

    /**
     * 获取 资源图片的域名
     */
    public void fetchSourceDomain(final Activity activity, long userId, final StringCallback callback) {
        // Same flow again, for the domain of resource images.
        String sourceDomain = DataUtil.getSourceDomain(activity);
        if (!AppUtil2.isNullString(sourceDomain)) {
            callback.onCallback(sourceDomain);
            return;
        }
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callback.onCallback("");// 为了避免阻塞，所以返回空，但是需要检测activity是不是有效的
            return;
        }
        if (userId == 0) {
            showUploadError(activity);
            callback.onCallback("");
            return;
        }
        loadConfig(activity, userId, new RequestCallback() {

            @Override
            public void onSuccess(Object data, String msg, int code, int totalPage) {
                OssRespond ossRespond = (OssRespond) data;
                DataUtil.cacheConfig(activity, ossRespond);
                callback.onCallback(DataUtil.getSourceDomain(activity));
            }

            @Override
            public void onFail(String msg, int code, int totalPage) {
                showUploadError(activity);
                callback.onCallback("");
            }
        });
    }

    /**
     * Shows a fixed toast through AppUtil; the missing-id and failed-request paths call it, the
     * null-activity path does not.
     */
    private void showUploadError(Activity activity) {
        AppUtil.showToast("图片上传异常，请稍后重新再试！");
    }


    private void requestConfig(final Context context, final long userId, final RequestCallback callback) {
        FFindPresenter presenter = new FFindPresenter();
        // On either outcome the order is: cache (on success), then the waiting callback, then the
        // caller's callback, then clear pendingCallback and loading.
        presenter.getOssInfo(new LongRequest(userId), new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int payStatus) {
                super.onFail(msg, code, payStatus);
                // loadConfig already stored this request's callback as pendingCallback, so the
                // check avoids notifying it twice. Example: A starts a request, then B and C
                // arrive while loading; pendingCallback is C, so C and A are notified and B is
                // not.
                if (pendingCallback != null && pendingCallback != callback) {
                    pendingCallback.onFail(msg, code, payStatus);
                }
                callback.onFail(msg, code, payStatus);
                pendingCallback = null;
                loading = false;
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int payStatus) {
                super.onSuccess(o, msg, code, payStatus);
                DataUtil.cacheConfig(context, (OssRespond) o);
                if (pendingCallback != null && pendingCallback != callback) {
                    pendingCallback.onSuccess(o, msg, code, payStatus);
                }
                callback.onSuccess(o, msg, code, payStatus);
                pendingCallback = null;
                loading = false;
            }
        });
    }

    public synchronized void loadConfig(Context context, long userId, RequestCallback callback) {
        synchronized (BannerCache.class) {
            if (callback != null) {
                pendingCallback = callback;
            }
            // A request older than 60 seconds no longer blocks, even if its response never came.
            if (isExpired()) {
                loading = false;
            }
            if (loading) {
                AppLog.logInfo("首页数据banner正在加载");
                return;
            }
            final Context ctx;
            // A null context is replaced by the application from ActivityStack, used for caching
            // the response.
            if (context == null) {
                ctx = ActivityStack.getApplication();
            } else {
                ctx = context;
            }
            // Flag and start time are set before the request is sent, so a call made while it runs
            // sees loading as true.
            loading = true;
            lastRequestTime = System.currentTimeMillis();
            requestConfig(ctx, userId, callback);
        }
    }
}
