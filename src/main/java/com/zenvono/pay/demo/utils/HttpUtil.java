/*
 * Sends a form-encoded POST asynchronously with OkHttp and reports the outcome through the
 * supplied callback.
 */
package com.zenvono.pay.demo.utils;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    public static void sendRequestWithOkhttp(String url, FormBody postData,Callback callback){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(postData)
                .build();
        // enqueue returns at once, and OkHttp calls the callback later on a background thread. Any
        // work that must run on a particular thread has to be handed off from there.
        client.newCall(request).enqueue(callback);
    }
}
