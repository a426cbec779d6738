// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo), which is not served here: the
// answer to a request that succeeded.
package com.lidroid.xutils.http;

/**
 * Lacks xUtils' statusCode and headers.
 */
public final class ResponseInfo<T> {

    /** The body of the answer. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
