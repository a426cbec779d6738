/*
 * Fragment that acts as its own ResponseCallback, so replies to request() arrive in the subclass's
 * onSuccess and onError. When no network is available, it opens system settings instead of
 * sending.
 */
package com.melbebex.wyy_ov.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import elvidor.ma.httpUtils.ApiClient;
import elvidor.ma.httpUtils.ResponseCallback;

public abstract class NetworkBaseFragment extends BaseFragment implements ResponseCallback {
    public void request(String action, Map<String, Object> param){
        if(isNetworkAvailable(getActivity())){
        	ApiClient.post(getActivity(), action, param, this);
        }else{
        	startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }
    
    /*
     * 判断网络是否可用
     */
	public boolean isNetworkAvailable(Context context) {
        if (null != context) {
            // CONNECTIVITY_SERVICE is the static Context constant. The method returns false for a
            // null context or when there is no active network.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(getActivity().CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (null != info) {
                return info.isAvailable();
            }
        }
        return false;
    }
}
