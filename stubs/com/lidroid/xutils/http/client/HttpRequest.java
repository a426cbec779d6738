// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest), which is not served here:
// only the request methods the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
