// Stand-in for the Tencent IM SDK (not served, native): an image element; the local file stands for the uploaded image.
package com.tencent.imsdk.message;

public class ImageElement extends MessageBaseElement {
    private final String path;

    public ImageElement(String path) {
        super(MESSAGE_ELEMENT_TYPE_IMAGE);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
