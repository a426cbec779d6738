/*
 * Runs the same flow as AlipayHelper, with the status mapping written inline. A new worker thread
 * passes the prepay id to PayTask.payV2 as the order string and turns resultStatus into an error
 * code. A main-looper Handler then posts that code to PayCallback.onPayResult on the UI thread.
 */
package com.melbebex.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a prepaid bill through the payment service (Alipay's PayTask). The prepay id the app
 * server issued is handed to the service on a background thread, and the answer goes to the
 * callback on the main thread: 0 when the service reports 9000 (paid), otherwise its
 * resultStatus as a number.
 */
public class PaymentHelper {

    public void pay(final Activity activity, final String prepayId, final PayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(prepayId, true);
                String status = result.get("resultStatus");
                int code;
                // 9000 gives 0 and "6001" gives 6001. A missing (null) or non-numeric status gives
                // -1, because parseInt throws for both.
                if ("9000".equals(status)) {
                    code = 0;
                } else {
                    try {
                        code = Integer.parseInt(status);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                }
                // code is assigned in several branches, so it is copied into a final local that
                // the Runnable can capture.
                final int errCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayResult(errCode);
                    }
                });
            }
        }).start();
    }
}
