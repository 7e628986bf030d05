/*
 * A single-method interface, so a lambda can serve as the completion handler.
 */
package callback;

import java.io.File;

/**
 * 文件处理完成回调；失败时为 null。
 */
public interface FileCallback {
    void onComplete(File file);
}
