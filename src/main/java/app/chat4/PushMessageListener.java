/*
 * Callback for incoming IM push messages and for newly received push tokens.
 */
package app.chat4;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface PushMessageListener {

    void onReceiveMessage(V2TIMMessage v2TIMMessage);

    void onTokenReceived(String token);
}
