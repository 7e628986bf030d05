package zyxd.ycm.live.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventmodel.NetworkChangeEvent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the pages that set up their own layout in onCreate. The page receives EventBus events
 * while it lives, hears of network changes through onNetChange, and its requests end with it.
 */
public class BasePage extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useEventBus();
    }

    /**
     * Registers the page with EventBus; repeated calls leave it registered once.
     */
    public void useEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called with the new state when the network comes or goes.
     */
    public void onNetChange(Boolean netWorkState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        onNetChange(event.getEnabled());
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
