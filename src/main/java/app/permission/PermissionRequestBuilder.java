/*
 * Makes a runtime permission request in two stages. request first sorts the collected names into
 * those already held and those still missing, and reports success at once when none are missing.
 * Otherwise it finds or adds a UI-less fragment under a fixed tag. That fragment asks the system
 * for the missing permissions and, on the result, merges the newly granted ones with those held
 * before. The callback is called at most once per ask, and it reports success only when nothing
 * was denied.
 */
package app.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.PermissionResultCallback;

/**
 * Asks the system for runtime permissions from an activity through a headless fragment, and hands
 * the granted and denied lists to a callback. Permissions already held are not asked again.
 */
public class PermissionRequestBuilder {
    private static final String TAG = "permission_request_fragment";
    private final FragmentActivity activity;
    /**
     * Names are added in call order with no deduplication, so a name given twice is checked twice
     * and may be asked twice.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequestBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequestBuilder from(FragmentActivity activity) {
        return new PermissionRequestBuilder(activity);
    }

    public PermissionRequestBuilder permissions(String... list) {
        permissions.addAll(Arrays.asList(list));
        return this;
    }

    public PermissionRequestBuilder permissions(List<String> list) {
        permissions.addAll(list);
        return this;
    }

    public void request(PermissionResultCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                asked.add(p);
            }
        }
        // This branch also covers a request with no permissions at all, which reports success with
        // two empty lists.
        if (asked.isEmpty()) {
            callback.onResult(true, granted, new ArrayList<>());
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // An existing fragment is reused, and ask then replaces its stored lists and callback.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before returning, because requestPermissions needs
            // an attached fragment.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.ask(asked, granted, callback);
    }

    public static class RequestFragment extends Fragment {
        private static final int CODE = 0x2f1;
        private List<String> alreadyGranted;
        private List<String> pending;
        private PermissionResultCallback callback;

        void ask(List<String> asked, List<String> granted, PermissionResultCallback cb) {
            alreadyGranted = granted;
            pending = asked;
            callback = cb;
            requestPermissions(asked.toArray(new String[0]), CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            // Results for other request codes, or results that arrive after the callback was used,
            // are ignored.
            if (requestCode != CODE || callback == null) return;
            List<String> granted = new ArrayList<>(alreadyGranted);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                // A permission with no matching result entry counts as denied.
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                }
            }
            // An empty result, as when the request is interrupted, counts every asked permission
            // as denied.
            if (perms.length == 0) denied.addAll(pending);
            PermissionResultCallback cb = callback;
            // The callback is cleared before the call so that a repeated delivery cannot report
            // twice.
            callback = null;
            cb.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
