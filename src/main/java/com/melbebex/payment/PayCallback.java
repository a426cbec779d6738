package com.melbebex.payment;

/** Told on the main thread how a payment ended. */
public interface PayCallback {

    /** 0 when paid; any other code means not paid. */
    void onPayResult(int errCode);
}
