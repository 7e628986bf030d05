/*
 * Runnable that wraps a tag, a result and a callback, and replays them through
 * HttpResultDispatcher.dispatchResult with no throwable.
 */
package app.request;

import com.jaltavel.baselibrary.bean.HttpResult;

import app.media.AppLog;

class ResultDispatchTask implements Runnable {

    final String tag;
    final HttpResult result;
    final LoginCallbackAdapter callback;

    ResultDispatchTask(String tag, HttpResult result, LoginCallbackAdapter callback) {
        this.tag = tag;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // result must be non-null here, because getData() would throw before dispatchResult's null
        // branch is reached.
        AppLog.logFlow(tag + "" + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);

    }
}
