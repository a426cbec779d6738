// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not served here.
// There is no Alipay and NO PAYMENT: payV2 answers resultStatus "6001" (the user cancelled, not
// paid) for every order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order; answers resultStatus, memo and result as Alipay does. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Ignores both arguments and shows nothing, unlike Alipay's payment page.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "not paid");
        result.put("result", "");
        return result;
    }
}
