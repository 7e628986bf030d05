package callback;

/** Runs once the permissions asked for are granted. */
public interface PermissionCallback {
    void onGranted();
}
