/*
 * Turns an HttpResult into at most one call on a LoginCallbackAdapter, with logging. A null result
 * becomes onFail with an empty message and zero code. Code 0 becomes onSuccess with the result's
 * data, message and code, and any other code becomes onFail with the result's message and code.
 * With a null callback the methods neither log nor call anything. The three variants differ only
 * in the last callback argument and in the log channel used.
 */
package app.request;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.HttpResult;

import app.media.AppLog;

abstract public class HttpResultDispatcher {

    /**
     * The last callback argument is always 0. For example, code 0 gives onSuccess(data, msg, 0,
     * 0), and code 7 gives onFail(msg, 7, 0), which LoginCallbackAdapter routes to the forbid
     * dialog.
     */
    protected static void dispatchResult(HttpResult result, LoginCallbackAdapter callback, String tag, Throwable throwable, Object data) {
        if (result == null) {
            if (callback != null) {
                String name = tag + "";
                if (throwable != null) {
                    name = name + " error:" + throwable.getMessage();
                    // The throwable message goes to the flow log only when a throwable is present;
                    // the info log always gets the tag line.
                    AppLog.logFlow("" + name);
                }
                AppLog.logInfo(name);
                callback.onFail("", 0, 0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null) {
            String name = tag + "数据加载成功：";
            AppLog.logInfo(name + result.toString());
            callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
            return;
        }

        if (callback != null) {
            String name = tag + "" + result.getMsg();
            if (throwable != null) {
                name = name + " error:" + throwable.getMessage();
            }
            AppLog.logFlow("" + name);
            callback.onFail(result.getMsg(), result.getCode(), 0);
        }
    }


    /**
     * Same branches as dispatchResult, but index is passed as the last argument on success and on
     * failure. For example, index 3 with code 0 gives onSuccess(data, msg, 0, 3). The null-result
     * path still sends 0.
     */
    protected static void dispatchResultWithIndex(HttpResult result, LoginCallbackAdapter callback, String tag, Throwable throwable, Object data, int index) {
        if (result == null) {
            if (callback != null) {
                String name = tag + "";
                if (throwable != null) {
                    name = name + " error:" + throwable.getMessage();
                    AppLog.logFlow("" + name);
                }
                AppLog.logInfo(name);
                callback.onFail("", 0, 0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null) {
            String name = tag + "数据加载成功：";
            AppLog.logInfo(name + result.toString());
            callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), index);
            return;
        }

        if (callback != null) {
            String name = tag + "" + result.getMsg();
            if (throwable != null) {
                name = name + " error:" + throwable.getMessage();
            }
            AppLog.logFlow("" + name);
            callback.onFail(result.getMsg(), result.getCode(), index);
        }
    }

    /**
     * Same outcome as dispatchResult, but failures here are logged only through logInfo, never
     * logFlow.
     */
    protected static void dispatchWithActivity(Activity ref, HttpResult result, LoginCallbackAdapter callback,
                                               String tag, Throwable throwable, Object data) {
        if (result == null) {
            if (callback != null) {
                String name = tag + "";
                if (throwable != null) {
                    name = name + " error:" + throwable.getMessage();
                }
                AppLog.logInfo(name);
                callback.onFail("", 0, 0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null) {
            String name = tag + "数据加载成功：";
            AppLog.logInfo(name + result.toString());
            callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
            return;
        }

        if (callback != null) {
            String name = tag + "" + result.getMsg();
            if (throwable != null) {
                name = name + " error:" + throwable.getMessage();
            }
            AppLog.logInfo(name);
            callback.onFail(result.getMsg(), result.getCode(), 0);
        }
    }
}
