// Stand-in for the Tencent IM SDK (not served, native): a voice element; the local file stands for the uploaded sound.
package com.tencent.imsdk.message;

public class SoundElement extends MessageBaseElement {
    private final String path;
    private final int duration;

    public SoundElement(String path, int duration) {
        super(MESSAGE_ELEMENT_TYPE_SOUND);
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }
}
