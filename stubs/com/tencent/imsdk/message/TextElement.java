// Stand-in for the Tencent IM SDK (not served, native): a text element.
package com.tencent.imsdk.message;

public class TextElement extends MessageBaseElement {
    public TextElement() {
        super(MESSAGE_ELEMENT_TYPE_TEXT);
    }

    public void setTextContent(String text) {
        this.textContent = text;
    }
}
