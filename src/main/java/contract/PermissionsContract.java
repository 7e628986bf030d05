/*
 * Requests several runtime permissions at once. getSynchronousResult answers without launching
 * when the input is empty (an empty map) or when every permission is already granted (a map of all
 * true). Otherwise it returns null, telling the caller to launch the request Intent. parseResult
 * maps the returned names to grant booleans and gives an empty map on a non-OK result or missing
 * extras.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PermissionsContract extends ResultContract<String[], Map<String, Boolean>> {

    @Override
    public Intent createIntent(Context context, String[] input) {
        return createIntentForPermissions(context, input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(
            Context context, String[] input) {
        return checkPermissions(context, input);
    }

    public Intent createIntentForPermissions(Context context, String[] input) {
        return createRequestIntent(input);
    }

    public SynchronousResult<Map<String, Boolean>> checkPermissions(
            Context context, String[] input) {
        // Null or empty input needs no request, so an empty map is returned synchronously.
        if (input == null || input.length == 0) {
            return new SynchronousResult<>(Collections.emptyMap());
        }

        Map<String, Boolean> permissionResponses = new androidx.collection.ArrayMap<>();
        boolean hasAllPermissions = true;
        for (String permission : input) {
            boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            permissionResponses.put(permission, granted);

            if (!granted) {
                hasAllPermissions = false;
            }
        }

        if (hasAllPermissions) {
            return new SynchronousResult<>(permissionResponses);
        }

        // At least one permission is missing, so the partial map is dropped and null signals that
        // the request must be launched.
        return null;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A non-OK result code gives an empty map rather than a map of false values.
        if (resultCode != Activity.RESULT_OK) {
            return Collections.emptyMap();
        }
        if (intent == null) {
            return Collections.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }
        Map<String, Boolean> result = new HashMap<>();
        // Names and grant results are paired by index: permissions[i] maps to whether
        // grantResults[i] equals PERMISSION_GRANTED.
        for (int i = 0, size = permissions.length; i < size; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    static final String ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";

    static final String EXTRA_PERMISSIONS =
            "androidx.activity.result.contract.extra.PERMISSIONS";

    static final String EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    /**
     * SinglePermissionContract reuses this builder and the grant-results key, so both contracts
     * use the same Intent layout.
     */
    static Intent createRequestIntent(String[] permissions) {
        return new Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_PERMISSIONS, permissions);
    }
}
