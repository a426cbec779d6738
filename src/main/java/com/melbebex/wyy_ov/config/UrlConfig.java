/*
 * Stores the server base address under "URL_IP" through PrefsUtils and caches it in a static
 * field; getCustomerApiUrl builds the customer API prefix from it on each call.
 */
package com.melbebex.wyy_ov.config;

import android.text.TextUtils;

import com.melbebex.wyy_ov.MyApp;

import elvidor.ma.utils.PrefsUtils;

public class UrlConfig {

    static String cachedUrl = "";

    public static String getCachedUrl() {
        if (TextUtils.isEmpty(cachedUrl)) {
            cachedUrl = PrefsUtils.getString(MyApp.instance, "URL_IP", "");
        }
        return cachedUrl;
    }

    public static void setCachedUrl(String url) {
        // Clearing the cache makes the next getCachedUrl reload the new value, since isEmpty(null)
        // is true.
        cachedUrl = null;
        PrefsUtils.putString(MyApp.instance, "URL_IP", url);
    }

    /**
     * Customer Api前缀
     */
    static String customerApiUrl = getCachedUrl() + "/api/Customer";
    private static String spare = "";

    /**
     * 获取Customer api前缀
     *
     * @return String
     */
    public static String getCustomerApiUrl() {
        return getCachedUrl() + "/api/Customer";
    }
}
