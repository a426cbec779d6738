// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException), which is not served here:
// the failure of a request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
