package zyxd.ycm.live.base;

import io.reactivex.disposables.Disposable;

/**
 * Presenter base of the call pages: a BasePresenter that also keeps the handles of the
 * ApiRequests it starts.
 */
public class BasePresenter2<V> extends BasePresenter<V> {

    public void addRequest(Disposable request) {
        addDisposable(request);
    }
}
