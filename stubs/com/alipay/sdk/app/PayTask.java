// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not served here.
// There is no Alipay and NO PAYMENT: payV2 answers resultStatus "6001" (the user cancelled, not
// paid) for every order. Nothing in the app can change that; only a test's own call to
// answerNextPayForTest(resultStatus) sets the status of the next answer ("9000" = paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 answers. */
    public static synchronized void answerNextPayForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** Pays the order; answers resultStatus, memo and result as Alipay does. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "not paid");
        result.put("result", "");
        return result;
    }
}
