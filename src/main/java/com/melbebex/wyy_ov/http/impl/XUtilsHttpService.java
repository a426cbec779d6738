/*
 * Sends requests to the customer API through xUtils HttpUtils, appending each path to
 * UrlConfig.getCustomerApiUrl() and giving each new HttpUtils the same timeout. The four
 * RequestCallback methods first check network availability. In onStart they then either report a
 * missing base address or show the DialogUtils progress dialog, and every completion path in
 * onSuccess and onFailure dismisses that dialog. Replies are read as JSON with a Code field: "200"
 * hands the Content string to onSuccess, listed codes toast a message, and empty or unparsable
 * replies and transport failures reach onError. The methods differ in how the body is encoded and
 * in which codes they recognise, while post leaves all handling to the caller.
 */
package com.melbebex.wyy_ov.http.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.ui.user.LoginActivity;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.JsonUtils;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.NetworkUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the timeout; each call builds its own HttpUtils and anonymous callback, so one
 * instance can serve many requests, apart from the static DialogUtils progress dialog they all
 * drive.
 */
public class XUtilsHttpService implements HttpService {

    /**
     * 15000 ms, i.e. 15 seconds, handed to each new HttpUtils through configTimeout(...).
     */
    private int timeoutMillis = 15000;

    /**
     * Raw POST: no network check, no dialog and no Code parsing, so the caller's xUtils callback
     * gets the response as is. With url "/list" the request goes to getCachedUrl() +
     * "/api/Customer/list".
     */
    @Override
    public void post(String url, RequestParams params, RequestCallBack<String> callback) {
        // A new HttpUtils is built per call, and configTimeout applies the 15 s limit to that
        // instance only.
        HttpUtils http = new HttpUtils();
        http.configTimeout(timeoutMillis);
        http.send(HttpRequest.HttpMethod.POST, UrlConfig.getCustomerApiUrl() + url,
                params, callback);
    }


    /**
     * Encodes params with JsonUtils.toJson as a UTF-8 JSON body. Of the four handlers, this is the
     * only one that sends unknown Codes to onError and the only one that handles 209 and the
     * /login redirect.
     */
    @Override
    public void postJson(final Context context, final String path, Object params, final String loadingMessage,
                         final RequestCallback callback) {

        // When offline, the toast is shown and any open dialog is dismissed, but callback is never
        // invoked, so a caller waiting for onSuccess or onError gets neither.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.network_null));
            DialogUtils.dismissProgress();
        } else {

            HttpUtils http = new HttpUtils();
            http.configTimeout(timeoutMillis);

            RequestParams requestParams = new RequestParams();
            // The JSON content type declares the string entity set below.
            requestParams.setContentType("application/json");

            // If StringEntity rejects the charset, the trace is printed and the request is still
            // sent, with no body entity set.
            try {
                requestParams.setBodyEntity(new StringEntity(JsonUtils.toJson(params), "UTF-8"));
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }

            // The prefix is read at send time, so a base saved through UrlConfig.setCachedUrl
            // applies from the next request on.
            http.send(HttpRequest.HttpMethod.POST, UrlConfig.getCustomerApiUrl() + path,
                    requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // An empty stored base is reported as onError("code:500") and no
                            // dialog is shown; nothing here cancels the send, so a later onSuccess
                            // or onFailure for the same request is not ruled out.
                            if (TextUtils.isEmpty(UrlConfig.getCachedUrl())) {
                                ToastUtils.showToast(context, "请设置授权项目");
                                callback.onError("code:500");
                            } else if (!StringUtils.isEmpty(loadingMessage)) {
                                DialogUtils.showProgress(context, loadingMessage);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // An empty response.result is treated as a server error: toast, dialog
                            // dismissed and onError called.
                            if (!StringUtils.isEmpty(response.result)) {
                                try {
                                    JSONObject json = new JSONObject(response.result
                                            .toString());
                                    // getString throws JSONException when Code is missing; the
                                    // catch reports it like any other server error.
                                    String code = json.getString("Code");
                                    // Codes are compared as strings. For a reply
                                    // {"Code":"200","Content":"abc"} the dialog closes and
                                    // onSuccess("abc") runs; if Content is absent, getString
                                    // throws after the dismissal and the catch turns it into
                                    // onError.
                                    if (code.equals("200")) {
                                        DialogUtils.dismissProgress();
                                        // 200正常请求到数据
                                        callback.onSuccess(json.getString("Content"));
                                    } else if (code.equals("203")) {
                                        // Code 203 toasts the login error without calling
                                        // callback, so the caller learns nothing through
                                        // RequestCallback.
                                        DialogUtils.dismissProgress();
                                        // 203用户名或密码错误
                                        ToastUtils.showToast(context, context.getString(R.string.login_error_tip));
                                        // Only an exact "/login" path opens LoginActivity; any
                                        // other path that gets 203 just shows the toast.
                                        if ("/login".equals(path)) {
                                            context.startActivity(new Intent(context, LoginActivity.class));
                                        }
                                    } else if (code.equals("204")) {
                                        // Codes 204, 202 and 209 likewise close the dialog and
                                        // toast without calling callback.
                                        DialogUtils.dismissProgress();
                                        // 204用户名已存在
                                        ToastUtils.showToast(context, "用户名已存在 !");
                                    } else if (code.equals("202")) {
                                        DialogUtils.dismissProgress();
                                        // 202保存失败，信息未做修改
                                        ToastUtils.showToast(context, "保存失败，信息未做修改 !");
                                    }else if(code.equals("209")){
                                        // 209 is handled only by this method; the other three
                                        // handlers send it to their unknown-code branch.
                                        DialogUtils.dismissProgress();
                                        ToastUtils.showToast(context, "该功能暂时不可用");
                                    }else {
                                        // 其他错误
                                        LogUtils.logError(code);
                                        // Any other Code, e.g. "500", is logged, toasted and
                                        // passed on to onError with the fixed server-error text,
                                        // not the code itself.
                                        DialogUtils.dismissProgress();
                                        ToastUtils.showToast(context, "服务器出错了");
                                        callback.onError("服务器出错了");
                                    }
                                } catch (JSONException e) {
                                    // Reached when the body is not a JSON object, when it lacks
                                    // Code, or when a 200 reply lacks Content.
                                    e.printStackTrace();
                                    DialogUtils.dismissProgress();
                                    ToastUtils.showToast(context, "服务器出错了");
                                    callback.onError("服务器出错了");
                                }
                            } else {
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(context, "服务器出错了");
                                callback.onError("服务器出错了");
                                // 单纯的服务器错误
                                LogUtils.logError("ServerError");
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // Transport errors land here; xUtils' own msg is forwarded to onError
                            // while the user sees the generic network_error text.
                            DialogUtils.dismissProgress();
                            ToastUtils.showToast(context, context.getString(R.string.network_error));
                            callback.onError(msg);
                        }
                    });
        }
    }

    /**
     * Same flow as postJson, but the body is params.toString(), so params must not be null.
     * Without a network it toasts and passes that text to onError; the progress dialog is not
     * touched.
     */
    public void postJsonObject(final Context context, final String path, JSONObject params,
                               final String loadingMessage, final RequestCallback callback) {

        // Callers get onError here when offline, whereas postJson, postForm and get call neither
        // callback method in that case.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.network_null));
            callback.onError(context.getString(R.string.network_null));
        } else {

            HttpUtils http = new HttpUtils();
            http.configTimeout(timeoutMillis);

            RequestParams requestParams = new RequestParams();
            requestParams.setContentType("application/json");

            try {
                // params.toString() yields compact JSON text, sent UTF-8 encoded; a charset
                // failure is caught and the request goes out without a body.
                requestParams.setBodyEntity(new StringEntity(params.toString(), "UTF-8"));
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }

            // The endpoint rule is the same as in postJson: getCustomerApiUrl() + path, evaluated
            // when the request is sent.
            http.send(HttpRequest.HttpMethod.POST, UrlConfig.getCustomerApiUrl() + path,
                    requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // An empty base is handled as in postJson: onError("code:500") from
                            // onStart, and no dialog is shown.
                            if (TextUtils.isEmpty(UrlConfig.getCachedUrl())) {
                                ToastUtils.showToast(context, "请设置授权项目");
                                callback.onError("code:500");
                            } else if (!StringUtils.isEmpty(loadingMessage)) {
                                DialogUtils.showProgress(context, loadingMessage);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // An empty response.result is treated as a server error: toast, dialog
                            // dismissed and onError called.
                            if (!StringUtils.isEmpty(response.result)) {
                                try {
                                    JSONObject json = new JSONObject(response.result
                                            .toString());
                                    // A missing or unparsable Code ends in the catch below, which
                                    // reports it as a server error.
                                    String code = json.getString("Code");
                                    // This method also recognises 201, 205 and 206. Every non-200
                                    // code, including unknown ones, only toasts; onError is reached
                                    // from a reply only when it is empty or not JSON with a Code.
                                    if (code.equals("200")) {// 正常请求到数据
                                        DialogUtils.dismissProgress();
                                        callback.onSuccess(json.getString("Content"));
                                    } else if (code.equals("201")) {
                                        DialogUtils.dismissProgress();
                                        // 201数据错误
                                        ToastUtils.showToast(context, "数据错误!");
                                    } else if (code.equals("203")) {
                                        DialogUtils.dismissProgress();
                                        // 203用户名或密码错误
                                        ToastUtils.showToast(context, context.getString(R.string.login_error_tip));
                                    } else if (code.equals("204")) {
                                        DialogUtils.dismissProgress();
                                        // 204用户名已存在
                                        ToastUtils.showToast(context, "用户名已存在 !");
                                    } else if (code.equals("205")) {
                                        DialogUtils.dismissProgress();
                                        // 205信息已经提交过了
                                        ToastUtils.showToast(context, "信息已经提交过了 !");
                                    } else if (code.equals("202")) {
                                        DialogUtils.dismissProgress();
                                        // 202保存失败，信息未做修改
                                        ToastUtils.showToast(context, "保存失败，信息未做修改 !");
                                    } else if (code.equals("206")) {
                                        // 206 is recognised only by this method; postJson sends it
                                        // to onError, while postForm and get only log and toast
                                        // it.
                                        DialogUtils.dismissProgress();
                                        // 206用户或证件号码错误！
                                        ToastUtils.showToast(context, "用户或证件号码错误！");
                                    } else {
                                        // The code value is logged before the generic toast, so
                                        // the log keeps the actual Code that the user never sees.
                                        LogUtils.logError(code);
                                        ToastUtils.showToast(context, "服务器出错了");
                                        DialogUtils.dismissProgress();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtils.dismissProgress();
                                    ToastUtils.showToast(context, "服务器出错了");
                                    callback.onError("服务器出错了");
                                }
                            } else {
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(context, "服务器出错了");
                                callback.onError("服务器出错了");
                                LogUtils.logError("ServerError");
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // Besides an empty or unreadable reply, transport failures are the
                            // only path here that reaches onError.
                            DialogUtils.dismissProgress();
                            ToastUtils.showToast(context, context.getString(R.string.network_error));
                            callback.onError(msg);
                        }
                    });
        }
    }

    /**
     * Posts params exactly as the caller built them, with no JSON encoding or forced content type.
     * It recognises 200 and 202 to 205, while 201, 206 and 209 fall into the unknown-code branch.
     */
    @Override
    public void postForm(final Context context, final String url, RequestParams params, final String loadingMessage,
                         final RequestCallback callback) {
        // Offline handling matches postJson: toast and dismiss, with callback not invoked.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.network_null));
            DialogUtils.dismissProgress();
        } else {
            HttpUtils http = new HttpUtils();
            http.configTimeout(timeoutMillis);
            // params goes to send untouched, so its contents alone decide what the request
            // carries.
            http.send(HttpRequest.HttpMethod.POST, UrlConfig.getCustomerApiUrl() + url,
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // As in the other handlers, an empty base triggers onError("code:500")
                            // in onStart instead of the dialog.
                            if (TextUtils.isEmpty(UrlConfig.getCachedUrl())) {
                                ToastUtils.showToast(context, "请设置授权项目");
                                callback.onError("code:500");
                            } else if (!StringUtils.isEmpty(loadingMessage)) {
                                DialogUtils.showProgress(context, loadingMessage);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // An empty response.result is treated as a server error: toast, dialog
                            // dismissed and onError called.
                            if (!StringUtils.isEmpty(response.result)) {
                                try {
                                    JSONObject json = new JSONObject(response.result
                                            .toString());
                                    String code = json.getString("Code");
                                    // Only "200" reaches onSuccess. For example, Code "205" closes
                                    // the dialog and shows the already-submitted toast, and
                                    // callback is not called.
                                    if (code.equals("200")) {// 正常请求到数据
                                        DialogUtils.dismissProgress();
                                        callback.onSuccess(json.getString("Content"));
                                    } else if (code.equals("203")) {
                                        DialogUtils.dismissProgress();
                                        // 203用户名或密码错误
                                        ToastUtils.showToast(context, context.getString(R.string.login_error_tip));
                                    } else if (code.equals("204")) {
                                        DialogUtils.dismissProgress();
                                        // 204用户名已存在
                                        ToastUtils.showToast(context, "用户名已存在 !");
                                    } else if (code.equals("205")) {
                                        DialogUtils.dismissProgress();
                                        // 205信息已经提交过了
                                        ToastUtils.showToast(context, "信息已经提交过了 !");
                                    } else if (code.equals("202")) {
                                        DialogUtils.dismissProgress();
                                        // 202保存失败，信息未做修改
                                        ToastUtils.showToast(context, "保存失败，信息未做修改 !");
                                    } else {
                                        // Codes outside 200 and 202 to 205 are logged and toasted
                                        // but never reach callback, so a caller waiting on it gets
                                        // no result.
                                        LogUtils.logError(code);
                                        ToastUtils.showToast(context, "服务器出错了");
                                        DialogUtils.dismissProgress();
                                    }
                                } catch (JSONException e) {
                                    // A missing Code lands here and is reported as a server error.
                                    e.printStackTrace();
                                    DialogUtils.dismissProgress();
                                    ToastUtils.showToast(context, "服务器出错了");
                                    callback.onError("服务器出错了");
                                }
                            } else {
                                // An empty body is reported like a malformed one, with the same
                                // fixed message.
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(context, "服务器出错了");
                                callback.onError("服务器出错了");
                                LogUtils.logError("ServerError");
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // Besides an empty or unreadable reply, transport failures are the
                            // only path here that reaches onError.
                            DialogUtils.dismissProgress();
                            ToastUtils.showToast(context, context.getString(R.string.network_error));
                            callback.onError(msg);
                        }
                    });

        }
    }


    /**
     * Issues a GET with no parameters object, so any query must already be part of url. Only 200
     * and 203 are recognised, and every other Code is logged and toasted.
     */
    @Override
    public void get(final Context context, final String url, final String loadingMessage,
                    final RequestCallback callback) {
        // When offline, only the toast runs: the dialog is not dismissed and callback is not
        // called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.network_null));
        } else {
            HttpUtils http = new HttpUtils();
            http.configTimeout(timeoutMillis);
            // This send overload takes no RequestParams, unlike the POST methods.
            http.send(HttpRequest.HttpMethod.GET,
                    UrlConfig.getCustomerApiUrl() + url, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Same onStart rule: an empty base gives onError("code:500");
                            // otherwise the dialog is shown if loadingMessage is set.
                            if (TextUtils.isEmpty(UrlConfig.getCachedUrl())) {
                                ToastUtils.showToast(context, "请设置授权项目");
                                callback.onError("code:500");
                            } else if (!StringUtils.isEmpty(loadingMessage)) {
                                DialogUtils.showProgress(context, loadingMessage);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // An empty response.result is treated as a server error: toast, dialog
                            // dismissed and onError called.
                            if (!StringUtils.isEmpty(response.result)) {
                                try {
                                    JSONObject json = new JSONObject(response.result
                                            .toString());
                                    String code = json.getString("Code");
                                    if (code.equals("200")) {// 正常请求到数据
                                        DialogUtils.dismissProgress();
                                        // Content must be present; if it is absent, getString
                                        // throws after the dialog closes and the catch reports a
                                        // server error.
                                        callback.onSuccess(json.getString("Content"));
                                    } else if (code.equals("203")) {
                                        DialogUtils.dismissProgress();
                                        // 203用户名或密码错误
                                        ToastUtils.showToast(context, context.getString(R.string.login_error_tip));
                                    } else {
                                        // 其他错误
                                        LogUtils.logError(code);
                                        ToastUtils.showToast(context, "服务器出错了");
                                        DialogUtils.dismissProgress();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtils.dismissProgress();
                                    ToastUtils.showToast(context, "服务器出错了");
                                    callback.onError("服务器出错了");
                                }
                            } else {
                                // 单纯的服务器错误
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(context, "服务器出错了");
                                callback.onError("服务器出错了");
                                // Logged after onError, so the log entry follows any work the
                                // callback does synchronously.
                                LogUtils.logError("ServerError");

                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // Besides an empty or unreadable reply, transport failures are the
                            // only path here that reaches onError.
                            DialogUtils.dismissProgress();
                            ToastUtils.showToast(context, context.getString(R.string.network_error));
                            callback.onError(msg);
                        }
                    });
        }
    }
}
