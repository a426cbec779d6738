// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack), which is not served
// here: what HttpUtils tells, on the Android main thread, about one request.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request goes out. */
    public void onStart() {
    }

    /** When the request is cancelled; HttpUtils here has no cancel, so this is not called. */
    public void onCancelled() {
    }

    /**
     * Upload progress. HttpUtils here reports it once, when a request with a body has been sent
     * whole and answered: total and current are then both the body's length.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** The server answered with a status below 300. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** The request got no answer, or an error status. */
    public abstract void onFailure(HttpException error, String msg);
}
