/*
 * Receives either an error message or a parsed ResponseBean for one request.
 */
package elvidor.ma.httpUtils;

public interface ResponseCallback {

    /**
     * 请求错误
     */
    void onError(String msg);


    /**
     * 成功
     */
    void onSuccess(ResponseBean bean);
}
