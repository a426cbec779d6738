// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo), which is not served here: the
// answer to a request that succeeded.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** The body of the answer. */
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
