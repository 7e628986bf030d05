package callback;

import java.util.List;

/** The outcome of one permission request: whether all were granted, and which were and were not. */
public interface PermissionResultCallback {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
