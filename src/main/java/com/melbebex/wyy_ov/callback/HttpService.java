/*
 * Declares the app's HTTP operations: a raw POST with an xUtils callback, plus JSON, form and GET
 * requests that take a context, a loading message and a RequestCallback for parsed results.
 */
package com.melbebex.wyy_ov.callback;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public interface HttpService {

    public void post(String url, RequestParams params, RequestCallBack<String> callback);

    public void postJson(Context context, String url, Object params, String msg, RequestCallback callback);

    public void postForm(Context context, String url, RequestParams params, String msg, RequestCallback callback);

    public void get(Context context, String url, String msg, RequestCallback callback);
}
