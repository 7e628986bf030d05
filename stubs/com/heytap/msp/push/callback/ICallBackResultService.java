// Stand-in for the OPPO/Heytap push SDK (not served): registration callbacks.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerID);
    void onUnRegister(int code);
    void onSetPushTime(int code, String pushTime);
    void onGetPushStatus(int code, int status);
    void onGetNotificationStatus(int code, int status);
    void onError(int code, String message);
}
