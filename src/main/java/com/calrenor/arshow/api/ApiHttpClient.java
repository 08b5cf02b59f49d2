/*
 * Sends HTTP requests through one shared AsyncHttpClient and builds API, resource and web page
 * URLs from the server_url string resource. setHttpClient must run before any get or post, since
 * both use the static client directly; it also sets the user agent. Every request path is resolved
 * against API_URL.
 */
package com.calrenor.arshow.api;

import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：接口地址由资源server_url给出
 */
public class ApiHttpClient {

    // 接口地址，以"/"结尾
    public static final String API_URL = AppContext.getInstance().getString(R.string.server_url);

    // 文件（封面、图片、视频、头像）
    public static final String RESOURCE_URL = API_URL + "resource/";

    // 网页
    public static final String FRONT_URL = API_URL + "front/";

    // 以下分享页面用id格式化后接在FRONT_URL后
    public static final String SHARE_URL = "share.html?id=%s";

    public static final String CONTENTSHARE_URL = "contentshare.html?id=%s";

    public static final String BRAND_SHARE_URL = "brandshare.html?id=%s";

    private static AsyncHttpClient client;

    public static void setHttpClient(AsyncHttpClient httpClient) {
        client = httpClient;
        client.setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
    }

    // 接口路径带不带开头的"/"都可以
    private static String getAbsoluteApiUrl(String partUrl) {
        // E.g. "/user/info" and "user/info" both become API_URL + "user/info"; only one leading
        // slash is removed.
        if (partUrl.startsWith("/"))
            partUrl = partUrl.substring(1);
        return API_URL + partUrl;
    }

    public static void get(String partUrl, AsyncHttpResponseHandler handler) {
        get(partUrl, null, handler);
    }

    public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(partUrl), params, handler);
    }

    public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(partUrl), params, handler);
    }
}
