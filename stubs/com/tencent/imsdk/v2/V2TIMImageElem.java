// Stand-in for the Tencent IM SDK (not served, native): an image element; once sent, the local file is its image.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK lists original, thumbnail and large images with download URLs; this stub lists one, the
 * local path, once sent.
 */
public class V2TIMImageElem extends V2TIMElem {
    public static class V2TIMImage {
        private final String url;
        private final int width;
        private final int height;

        V2TIMImage(String url) {
            this.url = url;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, o);
            width = Math.max(o.outWidth, 0);
            height = Math.max(o.outHeight, 0);
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path, boolean sent) {
        this.path = path;
        if (sent && path != null) imageList.add(new V2TIMImage(path));
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }
}
