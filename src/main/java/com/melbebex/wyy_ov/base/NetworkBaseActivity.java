/*
 * Adapts ApiClient's ResponseCallback into two overridable layers. onSuccess and onError only
 * forward to onRequestSuccess and onRequestFailed, whose defaults forward again to
 * handleLoginResponse (empty) and handleError (a toast). The activity itself is the callback for
 * every request it sends. So all replies of one screen arrive through the same methods and have to
 * be told apart by bean.api.
 */
package com.melbebex.wyy_ov.base;

import com.melbebex.wyy_ov.data.bean.RoomInfoBean;

import java.util.Map;

import elvidor.ma.httpUtils.ApiClient;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.httpUtils.ResponseCallback;

/**
 * A BaseActivity that talks to the app server itself: postRequest (with a loading dialog) and
 * sendRequest (without one) post to UrlConfig.getCustomerApiUrl() + api, and the reply
 * ({Code, Content}) comes back to onRequestSuccess, a failure to onRequestFailed. By default those
 * hand on to handleLoginResponse and handleError, so a screen overrides whichever pair it uses.
 */
public abstract class NetworkBaseActivity extends BaseActivity implements ResponseCallback {

    /** Shows or hides the toolbar's back arrow. */
    public void showBackButton(boolean show) {
        setBackEnabled(show);
    }

    /** The signed-in user's current room, as the login screen stored it. */
    public RoomInfoBean getLoginUser() {
        return getRoomInfo();
    }

    /** Posts params as JSON to the app server's api path, showing tip in a loading dialog. */
    public void postRequest(String api, Map<String, Object> params, String tip) {
        ApiClient.postWithDialog(this, api, params, tip, this);
    }

    /** Posts params as JSON to the app server's api path without a dialog. */
    public void sendRequest(String api, Map<String, Object> params) {
        ApiClient.post(this, api, params, this);
    }

    @Override
    public void onError(String msg) {
        // Every ApiClient failure passes through here, so overriding onRequestFailed stops the
        // default toast for all of this screen's requests.
        onRequestFailed(msg);
    }

    @Override
    public void onSuccess(ResponseBean bean) {
        onRequestSuccess(bean);
    }

    /** A failed request: "404" when no server is set, else the error text. */
    public void onRequestFailed(String message) {
        handleError(message);
    }

    public void onRequestSuccess(ResponseBean response) {
        // A subclass that overrides onRequestSuccess no longer reaches handleLoginResponse unless
        // it calls super.
        handleLoginResponse(response);
    }

    public void handleError(String errorCode) {
        showToast(errorCode);
    }

    /** A reply of the app server; bean.api names the path it answers and bean.code its Code. */
    public void handleLoginResponse(ResponseBean bean) {
    }
}
