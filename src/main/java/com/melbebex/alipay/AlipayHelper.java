/*
 * Runs one Alipay payment per pay call. A new worker thread waits in PayTask.payV2, and
 * toResultCode turns the returned resultStatus into the callback's code. A Handler bound to the
 * main looper then posts that code to PayCallback.onResult, so the callback always runs on the UI
 * thread.
 */
package com.melbebex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order with Alipay. The order string the app server prepared is handed to Alipay's
 * PayTask on a background thread, and the answer goes to the callback on the main thread: 0 when
 * Alipay reports 9000 (paid), otherwise Alipay's resultStatus as a number.
 */
public class AlipayHelper {

    public void pay(final Activity activity, final String orderInfo, final PayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final int resultCode = toResultCode(result.get("resultStatus"));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultCode);
                    }
                });
            }
        }).start();
    }

    /**
     * 9000 gives 0, and another number such as "6001" gives 6001. A null or non-numeric status
     * gives -1, because Integer.parseInt throws NumberFormatException for both.
     */
    static int toResultCode(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            return 0;
        }
        try {
            return Integer.parseInt(resultStatus);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
