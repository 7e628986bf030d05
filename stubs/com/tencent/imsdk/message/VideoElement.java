// Stand-in for the Tencent IM SDK (not served, native): a video element (the app only tests for its type).
package com.tencent.imsdk.message;

public class VideoElement extends MessageBaseElement {
    public VideoElement() {
        super(MESSAGE_ELEMENT_TYPE_VIDEO);
    }
}
