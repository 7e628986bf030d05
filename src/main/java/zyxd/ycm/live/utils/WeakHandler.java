/*
 * Delivers messages to an IHandler held through a WeakReference, so the Handler and its queued
 * messages do not keep the receiver reachable.
 */
package zyxd.ycm.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its message receiver only weakly.
 */
public class WeakHandler extends Handler {

    private final WeakReference<IHandler> mRef;

    public interface IHandler {
        void handleMsg(Message msg);
    }

    public WeakHandler(IHandler handler) {
        mRef = new WeakReference<>(handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        // Once the receiver has been collected, or the message is null, the message is silently
        // dropped.
        if (handler == null || msg == null) {
            return;
        }
        handler.handleMsg(msg);
    }

}
