package app.chat4;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 调用函数的返回结果回调
 * <p>
 * 用于向调用函数返回调用的结果
 */
public interface ResultCallback {
    /**
     * 调用成功时回调
     */
    void onSuccess(V2TIMMessage timMessage);

    /**
     * 调用失败时回调
     */
    void onFail(int code, String msg);
}
