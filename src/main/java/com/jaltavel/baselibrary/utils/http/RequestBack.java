/*
 * Adapts RequestCallback to one of three single-method listeners, picked by the constructor used.
 * Success and failure both arrive through that one method, so the receiver can tell them apart
 * only by code and message.
 */
package com.jaltavel.baselibrary.utils.http;

import app.media.AppLog;
public class RequestBack implements RequestCallback {

    private CallbackIntString callbackStrInt;
    private CallbackStringIntInt callbackStrIntInt;
    private CallbackObjectStrIntInt callbackObjStrIntInt;

    @Override
    public void onFail(String msg, int code, int allBackGift) {
        AppLog.logInfo("当前登录返回信息:" + code + " msg:" + msg);
        // Codes 2 and 7 are logged, then dropped without notifying any listener.
        if (code == 2 || code == 7)
        {
            return;
        }
        // Each constructor sets only one field, so at most one of these branches fires.
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        }else if(callbackStrIntInt != null){
            callbackStrIntInt.onCallback(msg, code, allBackGift);
        }else if (callbackObjStrIntInt != null){
            // Failures carry no data, so this listener receives null as the object.
            callbackObjStrIntInt.onCallback(null, msg, code, allBackGift);
        }
    }

    @Override
    public void onSuccess(Object obj, String msg, int code, int allBackGift) {
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        }else if(callbackStrIntInt != null){
            callbackStrIntInt.onCallback(msg, code, allBackGift);
        }else if (callbackObjStrIntInt != null){
            callbackObjStrIntInt.onCallback(obj, msg, code, allBackGift);
        }
    }

    public RequestBack(CallbackIntString cll){
        this.callbackStrInt = cll;
    }

    public RequestBack(CallbackStringIntInt cll2){
        this.callbackStrIntInt = cll2;
    }

    public RequestBack(CallbackObjectStrIntInt cll3){
        this.callbackObjStrIntInt = cll3;
    }

    /**
     * With no listener set, onSuccess does nothing and onFail only logs.
     */
    public RequestBack(){

    }
}
