// Stand-in for the Tencent IM SDK (not served, native): one element of a message.
package com.tencent.imsdk.message;

public class MessageBaseElement {
    public static final int MESSAGE_ELEMENT_TYPE_TEXT = 1;
    public static final int MESSAGE_ELEMENT_TYPE_CUSTOM = 2;
    public static final int MESSAGE_ELEMENT_TYPE_IMAGE = 3;
    public static final int MESSAGE_ELEMENT_TYPE_SOUND = 4;
    public static final int MESSAGE_ELEMENT_TYPE_VIDEO = 5;

    protected int elementType;
    protected String textContent;
    protected byte[] data;

    protected MessageBaseElement(int elementType) {
        this.elementType = elementType;
    }

    public int getElementType() {
        return elementType;
    }

    public String getTextContent() {
        return textContent;
    }

    public byte[] getData() {
        return data;
    }
}
