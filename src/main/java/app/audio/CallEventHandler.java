package app.audio;

import com.jaltavel.baselibrary.eventbus.FEventCallData;
import com.tencent.imsdk.conversation.CallComing;

/**
 * Hands a call event read from an IM call message (ring, cancel, refuse, time out, hang up) to
 * the incoming-call handler on the main thread, with the screen on top.
 */
public abstract class CallEventHandler {

    public static void handle(FEventCallData callData) {
        if (callData == null) return;
        ActivityTracker.mainHandler.post(() ->
                CallComing.acceptCallEvent(ActivityTracker.getTopActivity(), callData));
    }
}
