/*
 * Toasts a message unless it is null, empty or "success" in any case; text containing "504" shows
 * a fixed network message instead.
 */
package app.media;

import com.blankj.utilcode.util.ToastUtils;

public abstract class ErrorToast {

    public static void showErrorToast(final String text) {
        if (text != null && !text.isEmpty() && !text.equalsIgnoreCase("success")) {
            if (text.contains("504")) {
                ToastUtils.showLong( "网络好像有点问题哦");
                return;
            }
            ToastUtils.showLong( text);
        }
    }
}
