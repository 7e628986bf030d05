// Stand-in for the Alipay SDK (not served): payment is not available, so every payment comes back unpaid (the
// result status Alipay gives when the user cancels), unless a test's own call has set what Alipay answers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PayTask {
    /** Set only by a test's own call: Alipay's result status for an order string (it may tell the server first). */
    public static Function<String, String> answer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = answer == null ? "6001" : answer.apply(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
