// Stand-in for the Tencent IM SDK (not served, native): a custom (byte payload) element.
package com.tencent.imsdk.message;

public class CustomElement extends MessageBaseElement {
    public CustomElement(byte[] data) {
        super(MESSAGE_ELEMENT_TYPE_CUSTOM);
        this.data = data;
    }
}
