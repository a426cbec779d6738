// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException), which is not served here:
// the failure of a request, with the HTTP status when the server answered with an error.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status, or 0 when the request did not get an answer. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
