package app.media;

import listener.OnCancelListener;

public abstract class CancelListener implements OnCancelListener {

    @Override
    public void onCancel() {
    }
}
