// Stand-in for the Tencent IM SDK (not served, native): a voice element; its url is the local file.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public void getUrl(final V2TIMValueCallback<String> callback) {
        if (callback == null) return;
        IMStore.get().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(path);
            }
        });
    }
}
