/*
 * Handles Mi Push callbacks. Registration results and notification clicks do real work, while
 * arrival, pass-through and command callbacks only log or defer to the base class. A successful
 * "register" result records the first command argument as the registration id and saves it to
 * AppPrefs as the offline push id. A notification click forwards the "ext" extra to SplashActivity
 * in a new task.
 */
package zyxd.ycm.live.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import app.media.ActivityUtils;
import app.media.AppPrefs;

import zyxd.ycm.live.ui.activity.SplashActivity;

/**
 * 小米推送消息接收器
 */
public class XiaomiMsgReceiver extends PushMessageReceiver {
    private static final String TAG = "XiaomiMsgReceiver";

    /**
     * Set only by a successful register result; it starts null, and other results leave it as it
     * was on this instance.
     */
    private String registId; // regid

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    /**
     * 通知到来的时候，会反馈到这里
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageArrived is called. ");
    }

    /**
     * 用户点击通知栏的时候，会反馈到这里
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        String TAG = XiaomiMsgReceiver.TAG;
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + miPushMessage.toString());

        Map<String, String> extra = miPushMessage.getExtra();
        // Null when the extras lack an "ext" key; that null is passed on to SplashActivity
        // unchanged.
        String msgId = extra.get("ext");

        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + msgId);

        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("ext", msgId);
        // A receiver is not an activity, so launching an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.INSTANCE.startIntent(intent);
    }

    /**
     * 透传给客户端的回调方法
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onReceivePassThroughMessage is called. ");
    }

    /**
     * 注册结果回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String TAG = XiaomiMsgReceiver.TAG;
        Log.d(TAG, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1;
        // For a register command the first argument holds the id; a null or empty list yields null
        // instead of an index error.
        if (arguments != null && arguments.size() > 0) {
            cmdArg1 = arguments.get(0);
        } else {
            cmdArg1 = null;
        }

        String log;
        log = "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + miPushCommandMessage.getResultCode() + " | reason: " + miPushCommandMessage.getReason();
        Log.d(TAG, log);

        if ("register".equals(command)) {
            // Result code 0 marks success; a failed register leaves registId unchanged.
            if (miPushCommandMessage.getResultCode() == 0) {
                registId = cmdArg1;
            }
        }

        Log.d(TAG, "regId: " + registId);

        // Runs for every result, not just successful registers; only a non-null registId
        // is saved, so an earlier stored id is kept.
        if (registId != null) {
            AppPrefs.INSTANCE.setOffLinePushId(registId);
        }
    }
}
