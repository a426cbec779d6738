/*
 * Receives a request's result string or an error message.
 */
package com.melbebex.wyy_ov.callback;

public interface RequestCallback {

    void onSuccess(String result);

    void onError(String errMsg);

}
