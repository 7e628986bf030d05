package zyxd.ycm.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The network state as the app last saw it, and the screens that want to hear when it changes
 * (registered under a key, removed by the same key).
 */
public class NetUtil {

    public interface NetListener {
        void onChange(boolean isConnected);
    }

    private static final Map<String, NetListener> listeners = new LinkedHashMap<>();
    private static Boolean lastState;

    public static boolean isConnect(Context context) {
        if (context == null) {
            return lastState == null || lastState;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return lastState == null || lastState;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static synchronized void addListener(String key, NetListener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public static synchronized void removeListener(String key) {
        listeners.remove(key);
    }

    /** Records the state and tells the listeners when it differs from the last one. */
    public static void update(boolean isConnected) {
        boolean changed;
        synchronized (NetUtil.class) {
            changed = lastState == null || lastState != isConnected;
            lastState = isConnected;
        }
        if (changed) {
            notifyListeners(isConnected);
        }
    }

    /** Records the state and tells the listeners in any case. */
    public static void update2(boolean isConnected) {
        synchronized (NetUtil.class) {
            lastState = isConnected;
        }
        notifyListeners(isConnected);
    }

    private static void notifyListeners(boolean isConnected) {
        List<NetListener> copy;
        synchronized (NetUtil.class) {
            copy = new ArrayList<>(listeners.values());
        }
        for (NetListener listener : copy) {
            listener.onChange(isConnected);
        }
    }
}
