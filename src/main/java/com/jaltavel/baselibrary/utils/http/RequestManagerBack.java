/*
 * Turns an HttpResult, or its absence, into one call on a RequestBack, logging as it goes. A null
 * result is treated as a transport failure and is reported with a fixed user-facing message and
 * code 0. A result with code 0 yields onSuccess with its data and message. Any other code yields
 * onFail with the server's message and code. The Throwable only adds to the log text, and a null
 * callback suppresses both reporting and logging.
 */
package com.jaltavel.baselibrary.utils.http;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.HttpResult;

import app.media.AppLog;
public class RequestManagerBack {

    /**
     * Example: a result with code 3 and message m produces onFail(m, 3, 0). Because RequestBack
     * drops codes 2 and 7, those server codes reach no listener.
     */
    protected static void  callback(HttpResult result, RequestBack callback, String dateText, Throwable e, Object url){

        // The code passed on this path is 0, the same value a successful result carries.
        if (result == null){
            if (callback != null) {

                String errorText = dateText + "数据加载失败";
                if (e != null){
                    errorText += " error:" + e.getMessage();
                    AppLog.logFlow("錯誤1：" + errorText);
                }
                AppLog.logInfo(errorText);
                callback.onFail("网络异常，请稍后重试！", 0,0);
            }
            return;
        }

        // When the callback is null and the code is 0, control falls to the else branch, and its
        // null check skips everything.
        if (result.getCode() == 0 && callback != null){
            String infoText = dateText + "数据加载成功：";
            AppLog.logInfo(infoText + result.toString());

            callback.onSuccess(result.getData(),result.getMsg(), result.getCode(),0);
        }else{
            if (callback != null) {
                String errorText = dateText + "数据加载失败:" + result.getMsg();
                if (e != null){
                    errorText += " error:" + e.getMessage();
                }
                AppLog.logFlow("錯誤2：" + errorText);
                callback.onFail(result.getMsg(), result.getCode(),0);
            }
        }
    }

    /**
     * Same as the first overload, but addcallGold is forwarded as allBackGift.
     */
    protected static void  callback(HttpResult result, RequestBack callback, String dateText, Throwable e, Object url, int addcallGold){

        // On this path allBackGift is 0 whatever addcallGold holds; only the two later calls
        // forward it.
        if (result == null){
            if (callback != null) {

                String errorText = dateText + "数据加载失败";
                if (e != null){
                    errorText += " error:" + e.getMessage();
                    AppLog.logFlow("錯誤1：" + errorText);
                }
                AppLog.logInfo(errorText);
                callback.onFail("网络异常，请稍后重试！", 0,0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null){
            String infoText = dateText + "数据加载成功：";
            AppLog.logInfo(infoText + result.toString());

            // Example: addcallGold 5 with a code-0 result gives onSuccess(data, msg, 0, 5).
            callback.onSuccess(result.getData(),result.getMsg(), result.getCode(),addcallGold);
        }else{
            if (callback != null) {
                String errorText = dateText + "数据加载失败:" + result.getMsg();
                if (e != null){
                    errorText += " error:" + e.getMessage();
                }
                AppLog.logFlow("錯誤2：" + errorText);
                callback.onFail(result.getMsg(), result.getCode(),addcallGold);
            }
        }
    }


    /**
     * Same as the first overload, except server errors are logged through logInfo instead of
     * logFlow.
     */
    protected static void  callback(Activity activity, HttpResult result, RequestBack callback, String dateText, Throwable e, Object url){

        if (result == null){
            if (callback != null) {

                String errorText = dateText + "数据加载失败";
                // Unlike the other overloads, this null-result path writes no logFlow entry, even
                // when e is present.
                if (e != null){
                    errorText += " error:" + e.getMessage();
                }
                AppLog.logInfo(errorText);
                callback.onFail("网络异常，请稍后重试！", 0,0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null){
            String infoText = dateText + "数据加载成功：";
            AppLog.logInfo(infoText + result.toString());

            callback.onSuccess(result.getData(),result.getMsg(), result.getCode(),0);
        }else{
            if (callback != null) {
                String errorText = dateText + "数据加载失败:" + result.getMsg();
                if (e != null){
                    errorText += " error:" + e.getMessage();
                }
                AppLog.logInfo(errorText);
                callback.onFail(result.getMsg(), result.getCode(),0);
            }
        }
    }
}
