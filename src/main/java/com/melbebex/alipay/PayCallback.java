package com.melbebex.alipay;

/** Told on the main thread how an Alipay payment ended. */
public interface PayCallback {

    /** 0 when paid; otherwise Alipay's resultStatus (e.g. 6001 cancelled, 4000 failed). */
    void onResult(int resultCode);
}
