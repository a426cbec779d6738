/*
 * Sends JSON POST requests through one shared OkHttp client and hands each reply to a
 * ResponseCallback on the activity's UI thread. postWithDialog and post serialize the map with
 * JsonUtils and post it to UrlConfig's customer API base plus the given path. They read Code and
 * Content from the reply. postWithDialog also shows LoadingDialog before the request and dismisses
 * it when the call ends, whether it failed or got a response. postAction posts to a fixed
 * endpoint, also reads Result and Message, and tags the bean with the map's action value.
 * checkAppVersion builds its own small body and passes OkHttp's raw Callback straight through.
 */
package elvidor.ma.httpUtils;

import android.app.Activity;
import android.text.TextUtils;

import com.logging.core.LogPrinter;
import com.melbebex.wyy_ov.config.UrlConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Created lazily by getClient and reused by every request method, so all calls share one
     * connection pool and the 120-second connect and read timeouts.
     */
    static OkHttpClient client;
    /**
     * Body type used by postWithDialog and post; postAction and checkAppVersion parse an identical
     * type locally instead.
     */
    public static final MediaType JSON_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    // 带加载框的请求
    public static void postWithDialog(final Activity activity, final String api, Map<String, Object> map, String tip, final ResponseCallback callback) {
        // URL是否为空
        if (TextUtils.isEmpty(UrlConfig.getCachedUrl())) {
            // With no cached base URL the caller gets this error synchronously on the calling
            // thread, no dialog is shown and nothing is sent.
            callback.onError("404");
            return;
        }
        LogPrinter.debug(map.toString());
        // 进入加载框
        LoadingDialog.show(activity, false, tip);
        //将map转成json
        String bodyStr = JsonUtils.toJson(map);

        // 请求体
        RequestBody body = RequestBody.create(JSON_TYPE, bodyStr);

        // The api path is appended directly to the customer API base, so api must carry whatever
        // separator the base does not end with.
        Request request = new Request.Builder()
                .url(UrlConfig.getCustomerApiUrl() + api)//url
                .post(body)
                .build();//创建

        // enqueue runs these callbacks on an OkHttp worker thread, which is why every call back
        // into the caller is wrapped in runOnUiThread.
        getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                LogPrinter.error(e);
                e.printStackTrace();
                // Dismissed first so a network failure still closes the dialog opened above.
                LoadingDialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onError(e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoadingDialog.dismiss();
                // string() reads the whole body here on the worker thread; it has to happen before
                // switching to the UI thread, where Android forbids network I/O.
                final String responseBody = response.body().string();
                LogPrinter.debug("返回数据" + api);
                LogPrinter.debug(responseBody);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A body without an integer Code or a string Content throws
                            // JSONException and becomes onError, so onSuccess only sees beans with
                            // both fields; the HTTP status is not looked at, so an error status
                            // whose body still parses reaches onSuccess.
                            JSONObject jsonObject = new JSONObject(responseBody);
                            int code = jsonObject.getInt("Code");
                            final String content = jsonObject.getString("Content");
                            final ResponseBean bean = new ResponseBean(api, code, content);
                            callback.onSuccess(bean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError("请求错误");
                        }

                    }
                });


            }
        });
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
        }
        return client;
    }

    /**
     * 无遮罩层
     */
    public static void post(final Activity activity, final String api, Map<String, Object> map, final ResponseCallback callback) {
        // URL是否为空
        if (TextUtils.isEmpty(UrlConfig.getCachedUrl())) {
            // Same early exit as postWithDialog, taken before any logging or request building.
            callback.onError("404");
            return;
        }
        LogPrinter.debug(map.toString());

        //将map转成json
        String bodyStr = JsonUtils.toJson(map);

        // 请求体
        RequestBody body = RequestBody.create(JSON_TYPE, bodyStr);

        Request request = new Request.Builder()
                .url(UrlConfig.getCustomerApiUrl() + api)//url
                .post(body)
                .build();//创建

        // Same flow as postWithDialog, without the loading dialog and without logging the reply.
        getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogPrinter.error(e.toString());
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                            callback.onError(e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseBody = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            int code = jsonObject.getInt("Code");
                            final String content = jsonObject.getString("Content");
                            final ResponseBean bean = new ResponseBean(api, code, content);
                            callback.onSuccess(bean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError("请求错误");
                        }

                    }
                });


            }
        });
    }


    /**
     * 按 map 中的 action 请求接口
     */
    public static void postAction(final Activity activity, Map<String, Object> map, final ResponseCallback callback) {
        // The body here is built with org.json rather than Gson, so map values are converted by
        // JSONObject's rules instead of Gson's.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The map must hold an action key: a missing one makes toString throw NullPointerException
        // on the caller's thread before anything is sent. The value is later stored as the bean's
        // api field.
        final String action = map.get("action").toString();
        //将map转成json
        String bodyStr = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(mediaType, bodyStr);
        LogPrinter.debug(bodyStr);

        // This endpoint is fixed and does not depend on UrlConfig, so the empty-URL check used by
        // post does not apply.
        Request request = new Request.Builder().url("http://master.app.example/Ajax/InterFace.ashx").post(body).build();

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs on the worker thread. An unreadable body or a missing Result,
                // Message, Content or Code ends in the catch below and is reported through onError
                // on the UI thread.
                try {
                    final JSONObject result = new JSONObject(response.body().string());
                    final boolean ok = result.getBoolean("Result");
                    final String msg = result.getString("Message");
                    final String content = result.getString("Content");
                    final int code = result.getInt("Code");
                    LogPrinter.debug(result.toString());
                    // The five-argument constructor takes ok, msg, content, code, then api, so
                    // action lands in the api field.
                    final ResponseBean bean = new ResponseBean(ok, msg, content.toString(), code, action);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuccess(bean);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }

            }
        });
    }

    /**
     * 检查版本
     */
    public static void checkAppVersion(final String appName, Callback callback) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("Name", appName);
            json.put("Type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(mediaType, json.toString());

        Request request = new Request.Builder().url("http://www.app.example/api/api/appversion").post(body).build();

        // The caller's Callback is invoked on OkHttp's worker thread and must switch to the UI
        // thread itself before touching views.
        getClient().newCall(request).enqueue(callback);
    }
}
