/*
 * Receives the user's choice from the dialog that ErrorRetryCallback shows. Result 1, the second
 * button, dispatches router action 0 with the stored message; any other result does nothing.
 */
package app.ui2;

import app.chat2.AppRouter;

import com.jaltavel.baselibrary.callback.CallbackInt;

class RetryCallback implements CallbackInt {
    final ErrorRetryCallback outer;

    RetryCallback(ErrorRetryCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onBack(int result) {
        if (result == 1) {
            // 点击：去测试（回调1）
            AppRouter.dispatchAction(0, outer.message, "", 0, "", "");
        }
    }
}
