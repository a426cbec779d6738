// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), which is not served here: it sends the
// request with OkHttp 3 and hands the reply to the RequestCallBack on the Android main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int timeoutMillis = 15000;

    public HttpUtils() {
    }

    /** Connect, read and write timeout of the requests this sends, in milliseconds. */
    public HttpUtils configTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * Returns nothing, where xUtils returns an HttpHandler that can cancel the request; a request
     * sent here cannot be stopped.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (method == HttpRequest.HttpMethod.POST) {
                builder.post(params != null ? params.toRequestBody() : RequestParams.emptyBody());
            } else {
                builder.get();
            }
            request = builder.build();
        } catch (final IOException | IllegalArgumentException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            });
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        long length = -1;
        try {
            if (request.body() != null) {
                length = request.body().contentLength();
            }
        } catch (IOException e) {
            length = -1;
        }
        final long bodyLength = length;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(e), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                String body = null;
                IOException error = null;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String result = body;
                final IOException readError = error;
                MAIN.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (readError != null) {
                            callBack.onFailure(new HttpException(readError), readError.getMessage());
                        } else if (code < 300) {
                            if (bodyLength >= 0) {
                                callBack.onLoading(bodyLength, bodyLength, true);
                            }
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        } else {
                            // Only the reason phrase goes into the error; xUtils' HttpException
                            // also carries the status code.
                            callBack.onFailure(new HttpException(message), message);
                        }
                    }
                });
            }
        });
    }
}
