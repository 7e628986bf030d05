package zyxd.ycm.live.utils;

import java.util.Map;

/** The result map the Alipay SDK hands back after a payment, read by key. */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        String status = null;
        String res = null;
        if (rawResult != null) {
            status = rawResult.get("resultStatus");
            res = rawResult.get("result");
        }
        resultStatus = status;
        result = res;
    }

    /** "9000" when the payment went through, other codes otherwise. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
