/*
 * Handles a single permission by reusing PermissionsContract's request Intent with a one-element
 * array. getSynchronousResult gives true when the permission is already granted and false for null
 * input. Otherwise it returns null, so the request is launched. parseResult reads the first grant
 * result and gives false on a non-OK result or missing data.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class SinglePermissionContract extends ResultContract<String, Boolean> {

        @Override
        public Intent createIntent(Context context, String input) {
            return createIntentForPermission(context, input);
        }

        @Override
        public SynchronousResult<Boolean> getSynchronousResult(
                Context context, String input) {
            return checkPermission(context, input);
        }

    public Intent createIntentForPermission(
                Context context, String input) {
            return PermissionsContract.createRequestIntent(new String[] {input});
        }

    public SynchronousResult<Boolean> checkPermission(Context context,
                String input) {
            // A null permission gets a synchronous false, so no request is launched for it.
            if (input == null) {
                return new SynchronousResult<>(false);
            }
            if (androidx.core.content.ContextCompat.checkSelfPermission(context,
                    input) == PackageManager.PERMISSION_GRANTED) {
                return new SynchronousResult<>(true);
            }
            return null;
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            if (intent == null || resultCode != Activity.RESULT_OK) {
                return false;
            }

            int[] grantResult = intent.getIntArrayExtra(PermissionsContract.EXTRA_PERMISSION_GRANT_RESULTS);
            if (grantResult == null || grantResult.length == 0) {
                return false;
            }
            // Only the first entry is read because the request Intent carried exactly one
            // permission.
            return grantResult[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
