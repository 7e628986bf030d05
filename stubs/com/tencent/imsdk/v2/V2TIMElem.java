// Stand-in for the Tencent IM SDK (not served, native): the base of message elements.
package com.tencent.imsdk.v2;

public class V2TIMElem {
}
