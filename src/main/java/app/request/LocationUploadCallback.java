/*
 * Reports the outcome of one location upload. Failures are only logged and leave the locator
 * running, while success stops the owning LocationManager2. Both methods call super first, so the
 * base adapter's handling still runs.
 */
package app.request;

import app.media.AppLog;

/**
 * 上传地理位置
 */
class LocationUploadCallback extends LoginCallbackAdapter {
    final LocationManager2 outer;

    LocationUploadCallback(LocationManager2 outer) {
        this.outer = outer;
    }

    @Override
    public void onFail(String msg, int code, int selCount) {
        super.onFail(msg, code, selCount);
        AppLog.logFlow("MyLocationManager_上传地理位置信息 失败：" + code + "_" + msg);
    }

    @Override
    public void onSuccess(Object data,String msg, int code, int allBackGift) {
        super.onSuccess(data,msg, code, allBackGift);
        AppLog.logFlow("MyLocationManager_上传地理位置信息 成功");
        outer.stop();
    }
}
