/*
 * Single-method callback like CustHelloListener, taking only CustId and CustNickname.
 */
package zyxd.ycm.live.utils;

/*
收到某人消息，回复你好
 */
public interface CustHelloV2Listener {
    void SendMessage(String CustId, String CustNickname);
}
