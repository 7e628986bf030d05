/*
 * Single-method callback taking CustId, CustNickname and CustFaceimg strings, in that order.
 */
package zyxd.ycm.live.utils;

/*
收到某人消息，回复你好
 */
public interface CustHelloListener {
    void SendMessage2(String CustId, String CustNickname, String CustFaceimg);
}
