/*
 * Launches the given Intent unchanged and returns the raw result code and data Intent wrapped in
 * an ActivityResult, without interpreting them.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public final class PassThroughContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return passThrough(context, input);
    }

    public Intent passThrough(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(
            int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
