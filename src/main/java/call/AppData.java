/*
 * AppData holds no fields; clearSession resets static state that other classes own.
 */
package call;

import com.tencent.imsdk.conversation.IMAgent;

import zyxd.ycm.live.data.CacheData;

/**
 * 一次通话的会话状态。
 */
public abstract class AppData {

    /**
     * 通话结束：清掉缓存的来电（用于重启接听页）和通话中标记
     */
    public static void clearSession() {
        CacheData.INSTANCE.setCallInfo("");
        IMAgent.isCalling = false;
        // The call type is reset too, not just the flag.
        IMAgent.callingType = 0;
    }
}
