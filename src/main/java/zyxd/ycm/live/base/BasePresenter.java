package zyxd.ycm.live.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the MVP presenters: holds the attached view and the requests started for it, which end
 * when the view detaches.
 */
public class BasePresenter<V> {

    private V view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.clear();
    }

    /**
     * Null once the view has detached, or when none was attached.
     */
    public V getView() {
        return view;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }
}
