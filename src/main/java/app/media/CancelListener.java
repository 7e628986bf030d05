/*
 * Ignores picker cancellation, so subclasses implement only the result callback.
 */
package app.media;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public abstract class CancelListener implements OnResultCallbackListener<LocalMedia> {

    @Override
    public void onCancel() {
    }
}
